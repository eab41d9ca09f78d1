/*
 * Runs a full-screen HTML ad in one of two ways: inside this Activity as a host, or as a layer
 * added to the GLAds parent view. Both ways share the same static fields. startLoad stores the
 * markup, cache id and tags, then starts LoadFullScreenTask. onCreate builds the views with
 * setupWebView and loads the page itself. Pause, resume and focus changes go through suspendAd and
 * resumeAd, which act only while GLAds.fullScreenAdState is 1. Each track method builds an
 * AdTrackingData record from the ids parsed by loadAdInfo and passes it to GLAds.trackEvent, and
 * sends nothing while creativeId is -1.
 */
package com.solsatra.glads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.controller.StandardHIDController;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GLAdFullScreen extends Activity {

	/**
	 * The one shared WebView. It stays null until setupWebView has run with a parent view present,
	 * and handleBack and suspendAd check it before use.
	 */
	static WebView webView = null;
	static FrameLayout containerLayout;
	static RelativeLayout videoOverlayLayout;
	static VideoView videoView;
	static ViewGroup.LayoutParams webLayoutParams = null;
	/**
	 * Once set, later setupWebView calls do nothing, so a second container is never added.
	 */
	static boolean webViewCreated = false;
	/**
	 * True while a native video overlay is on screen. handleBack then closes the video instead of
	 * passing the back key to the page.
	 */
	static boolean videoPlaying = false;
	static boolean backPressedHandled = false;

	public static boolean paused = false;
	public static boolean closing = false;
	public static boolean skipped = false;

	/**
	 * Set by loadAdInfo. Every track method reports whole seconds since this time; for example,
	 * 12,900 ms later gives timeSpent 12.
	 */
	static long startTimeMillis = 0;
	/**
	 * -1 means no ad info has been parsed, and every track method stays silent until loadAdInfo
	 * stores a real id.
	 */
	public static int creativeId = -1;
	public static int campaignId = -1;
	public static int locationId = -1;

	static long lastTouchTime = 0;
	/**
	 * True from onCreate until onDestroy of this activity. While it is set, setupWebView attaches
	 * its views to hostActivity instead of the GLAds parent view.
	 */
	static boolean useHostActivity = false;
	static Activity hostActivity = null;
	static int pauseCount = 0;
	static AtomicBoolean pendingLoad = new AtomicBoolean(false);
	public static boolean videoCompleted = false;
	static boolean finishRequested = false;
	/**
	 * Markup handed over by startLoad. onCreate finishes at once when it is null and clears it
	 * after loading, so each launch uses up one startLoad.
	 */
	static String htmlContent = null;
	/**
	 * An empty string makes onCreate load htmlContent inline; any other value loads the cached
	 * page for that id.
	 */
	static String cachedId = null;
	private static String extraParam = null;
	static boolean landscape = false;
	/**
	 * Stops suspendAd from reporting a pause twice before resumeAd clears it again.
	 */
	private static boolean pauseTracked = false;

	public static Date startDate;
	public static Date endDate;
	public static Date firstShowDate;
	public static String adRequestUuid;
	public static String adsLocation;
	public static String cachedAdId;

	/**
	 * 1 when the ad JSON has ad equal to video. It selects which of the two adType codes every
	 * track method sends.
	 */
	private static int isVideoAd = 0;
	/**
	 * Set by trackClick and cleared in onCreate. While it is set, suspendAd sends no pause report.
	 */
	static boolean clicked = false;

	/**
	 * Hands the controller event to the UI thread through the parent view; the event is dropped
	 * when no parent view is set.
	 */
	public static void OnControllerEvent(int event, double time) {
		if (GLAds.getParentView() != null)
			GLAds.getParentView().post(new ControllerEventTask(event, time));
	}

	/**
	 * Precondition: a parent view must be set, since the task is posted to it without a check.
	 */
	static void postToParent() {
		GLAds.getParentView().post(new PostToParentTask());
	}

	/**
	 * Reads the creative, campaign and location ids, each defaulting to -1, and reports the show
	 * event. Malformed JSON leaves all fields unchanged and reports nothing.
	 */
	static void loadAdInfo(String srcData) {
		JSONObject jObj = null;
		AdTrackingData aaData = new AdTrackingData();

		try {
			jObj = new JSONObject(srcData);
		} catch (JSONException e) {
			jObj = null;
		}

		if (jObj != null) {
			creativeId = jObj.optInt("creative_id", -1);
			campaignId = jObj.optInt("campaign_id", -1);
			locationId = jObj.optInt("location_id", -1);

			String adType = jObj.optString("ad", "");
			if (adType.equals("video"))
				isVideoAd = 1;
			else
				isVideoAd = 0;

			// Restarts the elapsed-time clock for this ad. firstShowDate keeps the first value
			// ever set, because nothing here resets it.
			startTimeMillis = System.currentTimeMillis();
			if (firstShowDate == null)
				firstShowDate = new Date();

			// An ad without creative_id is still parsed but not reported.
			if (creativeId != -1) {
				aaData.eventType = 165062;
				aaData.adsInteraction = 165063;
				aaData.interruptReason = AdCloseReasons.closeReasonNone;
				aaData.creativeId = creativeId;
				aaData.campaignId = campaignId;
				aaData.locationId = locationId;
				aaData.adType = (isVideoAd == 1) ? 182346 : 182345;
				aaData.timeSpent = 0;
				aaData.additionalParams = "0";
				GLAds.trackEvent(aaData);
			}
		}
	}

	/**
	 * Ignored while fullScreenAdState is 1 or no parent view exists. Otherwise the arguments go
	 * into static fields; htmlContent and cachedId are later read by setupWebView and onCreate.
	 */
	static void startLoad(String html, String location, boolean landscape,
			String cachedId, String trackingTags) {
		if (GLAds.fullScreenAdState != 1
				&& GLAds.getParentView() != null) {
			htmlContent = html;
			GLAdFullScreen.cachedId = cachedId;
			extraParam = trackingTags;
			GLAdFullScreen.landscape = landscape;
			new LoadFullScreenTask().start();
		}
	}

	static Bitmap loadBitmap(String url) {
		return null;
	}

	static void postDismiss() {
		GLAds.getParentView().post(new PostDismissTask());
	}

	static void startWebLoad(WebView wv) {
		new StartWebLoadTask(wv).start();
	}

	/**
	 * pauseTimers halts timers for every WebView in the process, not only this one.
	 */
	static void suspendWebView(WebView view) {
		view.onPause();
		view.pauseTimers();
	}

	/**
	 * Reports the click with the seconds elapsed and sets clicked, which stops suspendAd from also
	 * sending a pause report for this ad.
	 */
	static void trackClick() {
		if (creativeId != -1) {
			AdTrackingData aaData = new AdTrackingData();
			aaData.eventType = 165062;
			aaData.adsInteraction = 165064;
			aaData.interruptReason = AdCloseReasons.closeReasonError;
			aaData.creativeId = creativeId;
			aaData.campaignId = campaignId;
			aaData.locationId = locationId;
			aaData.adType = (isVideoAd == 1) ? 182346 : 182345;
			aaData.additionalParams = "0";
			aaData.timeSpent = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
			GLAds.trackEvent(aaData);
			clicked = true;
		}
	}

	static void trackDismiss() {
		if (creativeId != -1) {
			AdTrackingData aaData = new AdTrackingData();
			aaData.eventType = 165062;
			// A skip without closing sends the same interaction code as a click or pause; every
			// other dismissal sends the other code. For example, skipped true and closing false
			// gives 165064, and skipped true and closing true gives 165065. The reason is user
			// only when the video completed and closing is set.
			aaData.adsInteraction = (skipped && !closing) ? 165064 : 165065;
			aaData.interruptReason = (videoCompleted && closing) ? AdCloseReasons.closeReasonUser
					: AdCloseReasons.closeReasonNone;
			aaData.creativeId = creativeId;
			aaData.campaignId = campaignId;
			aaData.locationId = locationId;
			aaData.adType = (isVideoAd == 1) ? 182346 : 182345;
			aaData.additionalParams = "0";
			aaData.timeSpent = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
			GLAds.trackEvent(aaData);
		}
	}

	/**
	 * Same record shape as the other reports, but with its own interaction code and a literal
	 * reason of 0.
	 */
	static void trackSkip() {
		if (creativeId != -1) {
			AdTrackingData aaData = new AdTrackingData();
			aaData.eventType = 165062;
			aaData.adsInteraction = 226049;
			aaData.interruptReason = 0;
			aaData.creativeId = creativeId;
			aaData.campaignId = campaignId;
			aaData.locationId = locationId;
			aaData.adType = (isVideoAd == 1) ? 182346 : 182345;
			aaData.additionalParams = "0";
			aaData.timeSpent = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
			GLAds.trackEvent(aaData);
		}
	}

	static void trackPause() {
		if (creativeId != -1) {
			AdTrackingData aaData = new AdTrackingData();
			aaData.eventType = 165062;
			aaData.adsInteraction = 165064;
			aaData.interruptReason = AdCloseReasons.closeReasonAuto;
			aaData.creativeId = creativeId;
			aaData.campaignId = campaignId;
			aaData.locationId = locationId;
			aaData.adType = (isVideoAd == 1) ? 182346 : 182345;
			aaData.additionalParams = "0";
			aaData.timeSpent = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
			GLAds.trackEvent(aaData);
		}
	}

	/**
	 * Returns true unless fullScreenAdState is 2. If reading the state throws, the result stays
	 * false.
	 */
	static boolean canShowFullScreen() {
		boolean canShow = false;
		try {
			if (GLAds.fullScreenAdState != 2)
				canShow = true;
		} catch (Exception ex) {
		}
		return canShow;
	}

	/**
	 * Acts only while fullScreenAdState is 1. It reports the pause at most once per suspend/resume
	 * cycle and never after a click, suspends a playing video in place, and posts the WebView
	 * suspension to the parent view's thread.
	 */
	@SuppressLint("NewApi")
	static void suspendAd() {
		if (GLAds.fullScreenAdState == 1) {
			if (!clicked && !pauseTracked) {
				trackPause();
				pauseTracked = true;
			}
			if (videoPlaying && (videoView != null)) {
				try {
					// An exception here is swallowed so the WebView suspension below still runs.
					videoView.suspend();
				} catch (Exception ex) {

				}
			}
			if (webView != null)
				GLAds.getParentView().post(new PostSuspendTask());
		}
	}

	/**
	 * Clears pauseTracked so the next suspend can report again. Both onResume and regaining focus
	 * call this for a single return to the foreground.
	 */
	@SuppressLint("NewApi")
	static void resumeAd() {
		if (GLAds.fullScreenAdState == 1) {
			pauseTracked = false;
			new ResumeAdTask().start();
		}
	}

	/**
	 * Three cases. A playing video is closed through JSInterface.handleBackKey. Otherwise the
	 * page's onBackPressed() script is called. With no WebView at all, the ad is cancelled
	 * directly.
	 */
	static void handleBack() {
		if (!videoPlaying) {
			if (webView != null) {
				try {
					webView.loadUrl("javascript:onBackPressed()");
				} catch (Exception ex) {
				}
			} else
				GLAds.cancelFullScreenAd(false, false);
		} else
			JSInterface.handleBackKey();
	}

	/**
	 * closing is cleared at once, while ScheduleResetTask runs 100 ms later on the parent view's
	 * thread; the parent view must be set.
	 */
	static void scheduleReset() {
		closing = false;
		GLAds.getParentView().postDelayed(new ScheduleResetTask(), 100);
	}

	/**
	 * Builds the container and the WebView once; htmlContent must be non-null by then. The
	 * container becomes the host activity's content or is added over the parent view at full size.
	 * Nothing is built when no parent view is set, even in host-activity mode.
	 */
	@SuppressLint("NewApi")
	static void setupWebView() {
		if (!webViewCreated) {
			Activity activity;
			if (useHostActivity)
				activity = hostActivity;
			else
				activity = (Activity) Utils.getContext();
			if (GLAds.getParentView() != null) {
				containerLayout = new FrameLayout(activity);
				// A page containing a closing video tag gets a black backdrop; any other page
				// stays transparent so whatever lies behind shows through.
				if (htmlContent.contains("</video>"))
					containerLayout.setBackgroundColor(Color.BLACK);
				else
					containerLayout.setBackgroundColor(Color.TRANSPARENT);
				if (useHostActivity)
					hostActivity.setContentView(containerLayout);
				else
					GLAds.getParentView().addView(containerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				webView = new WebView(activity);

				webView.setVisibility(View.GONE);
				// Alpha 1 of 255 gives a nearly invisible white rather than full transparency.
				webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);

				int systemUiFlags;
				// This model gets the same flags without SYSTEM_UI_FLAG_HIDE_NAVIGATION, so its
				// navigation bar is not hidden.
				if (Build.MODEL.equals("GT-P7500"))
					systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN;
				else
					systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN;
				// Sticky immersive mode exists only from KitKat. Honeycomb up to Jelly Bean gets
				// the plain flags, and earlier releases get none.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					webView.setSystemUiVisibility(systemUiFlags
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					webView.setSystemUiVisibility(systemUiFlags);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setAppCacheEnabled(false);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					webView.setOnSystemUiVisibilityChangeListener(new SystemUiListener());

				webView.setOnTouchListener(new WebTouchListener());

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					webView.getSettings().setLoadWithOverviewMode(true);

				// Lets the page's media start playing without a tap.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					webView.getSettings().setMediaPlaybackRequiresUserGesture(
							false);
				webView.setWebChromeClient(new FullScreenChromeClient());
				webView.setWebViewClient(new FullScreenWebViewClient(
						AdWebViewClient.TYPE_FULLSCREEN));
				JSInterface jsApi = new JSInterface(activity, containerLayout);
				// Page script reaches the bridge as the global Android object, for example
				// Android.playVideo(...).
				webView.addJavascriptInterface(jsApi, "Android");
				Display display = ((WindowManager) activity
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				webLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				containerLayout.addView(webView, webLayoutParams);
				// Set only after the WebView is attached, so a run without a parent view can try
				// again later.
				webViewCreated = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Host-activity mode must be on before setupWebView so the views attach to this activity.
		useHostActivity = true;
		hostActivity = this;
		Intent intent = getIntent();
		// Launched without a prepared page: flag finishRequested and close at once.
		if (htmlContent == null) {
			finishRequested = true;
			finish();
		} else {
			int autoRotate = 0;
			try {
				autoRotate = Settings.System.getInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				// do nothing
			}

			boolean landscape = intent.getBooleanExtra("landscape", false);

			// The orientation is locked to the sensor landscape or portrait variant only when
			// auto-rotate is on. With it off, or the setting missing so that autoRotate stays 0,
			// the default orientation is kept.
			if (autoRotate == 1) {
				// autorotate ON
				if (landscape)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}

			setupWebView();
			// A new page starts unclicked, so pause reports are sent again.
			clicked = false;
			if ("".equals(cachedId)) {
				webView.loadDataWithBaseURL(
						GLAds.getGLAdsBaseURL(), htmlContent, "text/html", "UTF-8", null);
			} else {
				webView.loadUrl(Utils.getCacheUri(Utils.AdType.FullScreen, cachedId));
			}
			// Cleared so that a relaunch without a new startLoad finishes immediately.
			htmlContent = null;
			cachedId = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Leaves host-activity mode before the teardown task starts, so later setupWebView calls
		// use the shared context again.
		useHostActivity = false;
		hostActivity = null;
		super.onDestroy();
		new ActivityDestroyTask(this).start();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Controller input goes to the HID handler first; events it does not take fall through to
		// the default handling.
		if (StandardHIDController.HandleMotionEvent(event))
			return true;
		else
			return super.onGenericMotionEvent(event);
	}

	@Override
	protected void onPause() {
		paused = true;
		pauseCount++;
		suspendAd();
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		resumeAd();
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus also suspends the ad, even without onPause. pauseTracked keeps the repeated
		// suspend from sending a second pause report.
		if (hasFocus)
			resumeAd();
		else
			suspendAd();
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Bridge exposed to page script. On API 17 and later only methods marked JavascriptInterface
	 * can be called from the page.
	 */
	static class JSInterface {
		Context context;
		ViewGroup container;
		/**
		 * Name of the page function to call once back has closed the native video; playVideo sets
		 * it.
		 */
		private static String pendingCallback = null;

		JSInterface(Context context, ViewGroup container) {
			this.context = context;
			this.container = container;
		}

		/**
		 * Tears down the overlay in order: stop playback, drop the view, then empty and detach the
		 * overlay layout. It then calls the saved function so the page carries on; for example, a
		 * callback of onVideoDone becomes javascript:onVideoDone().
		 */
		public static void handleBackKey() {
			if (GLAdFullScreen.videoPlaying) {
				GLAdFullScreen.videoPlaying = false;
				GLAdFullScreen.videoView.stopPlayback();
				GLAdFullScreen.videoView = null;
				GLAdFullScreen.videoOverlayLayout.removeAllViews();
				GLAdFullScreen.containerLayout.removeView(GLAdFullScreen.videoOverlayLayout);
				GLAdFullScreen.videoOverlayLayout = null;
				GLAdFullScreen.webView.loadUrl(new StringBuilder().append("javascript:").append(pendingCallback).append("()").toString());
			}
		}

		@JavascriptInterface
		public void checkBackPressed(String status) {
			// Only the exact string true sets the flag; null or any other value clears it.
			if ((status != null) && (status.equals("true")))
				GLAdFullScreen.backPressedHandled = true;
			else
				GLAdFullScreen.backPressedHandled = false;
		}

		@JavascriptInterface
		public void playVideo(String videoSrc, String thumbnailSrc, String callback, String thumbCode) {
			// Ignored while a video is playing. Otherwise the callback is saved and the work moves
			// to the UI thread, because bridge calls arrive on a WebView background thread.
			if (!GLAdFullScreen.videoPlaying) {
				pendingCallback = callback;
				Bitmap thumb = GLAdFullScreen.loadBitmap(thumbCode);
				((Activity)context).runOnUiThread(new FullScreenCallbacks(this, videoSrc, callback, thumbnailSrc, thumb));
			}
		}
	}
}
