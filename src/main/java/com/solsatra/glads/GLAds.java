/*
 * Coordinates banner and full-screen ad loading, state reporting and event tracking between the
 * host game's native layer and the ad renderers, entirely through static state. Callers first
 * supply identity and device context through the setters. buildRequestParams folds that context
 * into a form string, and getGameDeviceIdentifiers encrypts it into an "enc=1&data=..." body,
 * which postForm sends in the asset download requests. Each ad kind keeps a state integer (0 load
 * requested, 1 shown, 2 not available). The show methods move it from 2 to 0 and start loader
 * threads, and setBannerState and setFullScreenAdState notify Java callbacks and native code on
 * each transition. Most native calls are wrapped so that an UnsatisfiedLinkError is swallowed when
 * the native library is absent.
 */
package com.solsatra.glads;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.TopLayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLAds {
	
	/**
	 * Clears the native-paused flag before the active check, so the flag is reset even while ads
	 * are inactive.
	 */
	public static void resume() {
		nativePaused.set(false);
		
		if (!active)
			return;
		
		GLAdBanner.resume();

		// On return, a VAST full-screen is dismissed rather than resumed, unlike the MRAID views
		// below.
		VASTFullScreen.dismiss();

		MRAIDBanner.resume();
		MRAIDFullScreen.resume();

		// When the full-screen ad recorded exactly one pause, only that counter is reset. Any
		// other count first cancels in-flight offline downloads and then starts a
		// CacheRefreshThread.
		if (GLAdFullScreen.pauseCount == 1) {
			GLAdFullScreen.pauseCount = 0;
		} else {
			cancelAssetDownloads();
			new CacheRefreshThread().start();
		}
	}

	public static void pauseUserMusic() {
		// Broadcasts the stock music-service pause command so other players on the device stop
		// playback.
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		Utils.getContext().sendBroadcast(i);
		
		// Only sends an event to server if the ad uses sound
		AudioManager mAudioManager;		
		mAudioManager = (AudioManager) Utils.getContext().getSystemService( Context.AUDIO_SERVICE );
		if (adUsesSound) {
			AdTrackingData data = new AdTrackingData();
			data.eventType = 209296;
			int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Volume as an integer percentage, for example stream volume 9 of max 15 gives
			// 9*100/15 = 60. A max of 0 yields 0 instead of dividing by zero.
			data.volumeLevel = max != 0 ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max : 0;
			// This record point differs from the one used in cancelFullScreenAd (209298), so the
			// two sources of the same event type can be told apart.
			data.volumeRecordPoint = 209297;
			GLAds.trackEvent(data);
		}
		
		
	}

	public static void ingameRedirectTo(final String url) {
		try {
			// If the native library is not linked, the redirect is silently dropped.
			nativeIngameRedirectTo(url);
		} catch (UnsatisfiedLinkError e) {

		}
	}

	public static void fullScreenAdWillNotDisplayHelper(int reason) 
	{
		nativeFullScreenAdWillNotDisplayCallback(reason);
		
		// Stamped before trackEvent. When no response date exists, timeFromRequest is then
		// measured up to this moment.
		GLAdFullScreen.firstShowDate = new Date();
    
		AdTrackingData data = new AdTrackingData();
		data.eventType = 209318;
		data.adType = 182345;
		data.errorReason = reason;
		GLAds.trackEvent(data);
	}

	/**
	 * Fills timing and identity fields from either the banner or the full-screen static state,
	 * then hands the event type and the data's string form to native code. Every exception is
	 * swallowed, so tracking failures do not reach the caller.
	 */
	public static void trackEvent(AdTrackingData data) 
	{
		try {
			// Only adType 182344 selects the banner fields. Every other value, including an unset
			// one, uses the full-screen fields.
			if (data.adType == 182344) { // banner
				// Both values are seconds. The request time runs from start to response, or to
				// first track when no response was stamped. The download time runs from response
				// to first track. For example, start at t=0 ms and response at t=2500 ms give 2.5,
				// and any null date gives 0.0.
				data.timeFromRequest = getDifftime(GLAdBanner.endDate != null ? GLAdBanner.endDate : GLAdBanner.firstTrackDate, GLAdBanner.startDate);
				data.timeFromDownload = getDifftime(GLAdBanner.firstTrackDate, GLAdBanner.endDate);
				data.adRequestUuid = GLAdBanner.adRequestUuid;
				data.cachedAdId = GLAdBanner.cachedAdId;
				data.adsLocation = GLAdBanner.adsLocation;
			} else {
				data.timeFromRequest = getDifftime(GLAdFullScreen.endDate != null ? GLAdFullScreen.endDate : GLAdFullScreen.firstShowDate, GLAdFullScreen.startDate);
				data.timeFromDownload = getDifftime(GLAdFullScreen.firstShowDate, GLAdFullScreen.endDate);
				data.adRequestUuid = GLAdFullScreen.adRequestUuid;
				data.cachedAdId = GLAdFullScreen.cachedAdId;
				data.adsLocation = GLAdFullScreen.adsLocation;
			}
			
			nativeTrackEvent(data.eventType, data.toString());
		} catch (UnsatisfiedLinkError e){
		} catch (Exception e){}
	}

	public static void checkProfileForReward(final String prof, final boolean check) {
		// The Java callback receives the profile before the native callback does.
		if (rewardCallback != null) {
			rewardCallback.onUrlReceived(prof);
		}
		
		try {
			nativeCheckRewardCallback(prof, check);
		} catch (UnsatisfiedLinkError e) {}
	}

	/**
	 * A null callback stops Java notifications; setBannerState checks for null before calling.
	 */
	public static void SetBannerChangeStateCallback(AdStatusCallback callback) {
		bannerCallback = callback;
	}

	public static void SetFullscreenAdChangeCallback(
			AdErrorCallback callback) {
		fullScreenCallback = callback;
	}
	
	public static void SetCheckRewardCallback(AdUrlCallback callback) {
		rewardCallback = callback;
	}
	
	public static void OnControllerEvent(int event, double time) {
		// Input goes to the full-screen handlers only while a full-screen ad is shown (state 1),
		// otherwise to the banners. Event code 16 is routed to the back handlers of both
		// full-screen renderers.
		if (fullScreenAdState == 1) {
			if (event == 16) {
				GLAdFullScreen.handleBack();
				MRAIDFullScreen.handleBackKey();
			} else {
				GLAdFullScreen.OnControllerEvent(event, time);
				MRAIDFullScreen.OnControllerEvent(event, time);
			}
		} else {
			GLAdBanner.OnControllerEvent(event, time);
			MRAIDBanner.OnControllerEvent(event, time);
		}
	}
	
	public static void EnabledTracking(boolean enabled) {
		// When enabled, buildRequestParams appends serverTrackingEvents to every parameter string.
		trackingEnabled = enabled;
	}
	
	/**
	 * Initialised from Utils at class load; setGameVersion and setIgpCode may overwrite it later.
	 */
	private static String gameVersion = Utils.getGameVersion();
	
	private static String gameCode = Utils.getGameCode();
	/**
	 * Index into languageCodes, also passed to the offline managers. It is changed only by
	 * setGameLanguage.
	 */
	private static int languageIndex = 0;

	private static String anonymousAccount = "";
	private static String facebookId = "";
	
	private static String gliveUsername = "";
	private static String facebookAccessToken = "";
	private static String gameCenterUid = "";
	private static String clientId = "";
	private static String dataCenter = "";
	private static String googlePlusId = "";

	/**
	 * Concatenated directly in front of the query strings, so it must be set before any download.
	 * While it is null, initGLAds does nothing.
	 */
	static String glAdsBaseUrl = null;
	private static ViewGroup parentView = null;

	/**
	 * Appended unencoded as the last-but-one parameter of every request string.
	 */
	static String userAgent = "";

	// 0: load requested, 1: shown, 2: not available
	static int fullScreenAdState = 2;
	static int bannerState = 2;

	private static AdErrorCallback fullScreenCallback = null;
	private static AdStatusCallback bannerCallback = null;
	private static AdUrlCallback rewardCallback= null;
	
	/**
	 * buildRequestParams replaces each upper-case token with String.replace. Keys are lower-case
	 * and replace is case-sensitive, so only tokens match. When parentView is null, the width and
	 * height tokens stay as literal text.
	 */
	private static String deviceParamsTemplate = "game=FROM&os=android&device_country=COUNTRY&device_lang=DV_LG"
			+ "&game_lang=LANG&udid=UDIDPHONE"
			+ "&game_ver=VERSION&device_model=DEVICE_MDL&firmware=FIRMWARE_D"
			+ "&jb=JAILBRAKE&anonymous=ANONYMOUS_ACCOUNT&fbid=FACEBOOK_ID"
			+ "&facebook_access_token=FACEBOOK_ACCESS_TOKEN_GAME&gliveusername=GLIVE_USERNAME"
			+ "&gcid=GAMECENTER_UID&clientid=CLIENT_ID&data_center=DATA_CENTER_GAME"
			+ "&width=DVC_PIXEL_WIDTH&height=DVC_PIXEL_HEIGHT"
			+ "&google_adid=GOOGLE_AD_ID&google_plusid=GOOGLE_PLUS_ID&google_optout=GOOGLE_OPT_OUT"
			+ "&hdidfv=D_HDIDFV&androidid=D_ANDROIDID&device_date=DEV_DATE"
			+ "&adult_content=USER_ADULT_CONTENT&user_age=CURRENT_USER_AGE"
			+ "&vast=1&mraid=1&nt=NETWORK_TYPE&igb=USE_IGB"; 

	/**
	 * ENC_DATA is replaced with the output of Utils.crypt applied to the whole plaintext parameter
	 * string.
	 */
	private static String encryptedParamsTemplate = "enc=1&data=ENC_DATA";

	static String initQuery = "?event=init";
	static String bannerQuery = "?ad=banner&location=LOCATION";
	static String fullScreenQuery = "?ad=fullscreen&location=LOCATION&notifyrd=1";
	/**
	 * Used only by the offline asset downloads, which post to glAdsBaseUrl plus this query.
	 */
	private static String offlineBannerQuery = "?ad=banner&offline=1&timeoutvalue=1";
	private static String offlineFullScreenQuery = "?ad=fullscreen&offline=1&timeoutvalue=1";
	static String fullScreenCheckQuery="?ad=fullscreen&location=LOCATION&check=2";

	/**
	 * Fallbacks used when the cached timeout file is missing or does not parse as an integer.
	 */
	private static int defaultBannerTimeout = 10;
	private static int defaultInterstitialTimeout = 8;
	private static int defaultLoadTimeout = 15;

	/**
	 * Static initialisers run in textual order, so these must stay below the default fields.
	 * Placed above them, a missing file would yield 0 instead of the default.
	 */
	static int bannerTimeoutValue = readBannerTimeout();
	static int interstitialTimeoutValue = getInterstitialTimeoutValue();

	/**
	 * 0 means no usable age; setUserAge stores 0 for anything under 13.
	 */
	private static int userAge = 0;
	private static GLAdsGender gender = GLAdsGender.UNKNOWN;

	private static String userTags = "";
	private static String gdid = "";
	private static String ggi = "";
	private static String ssid = "";
	
	/**
	 * Appended raw, without encoding, when tracking is enabled; the default is an empty JSON
	 * array.
	 */
	private static String serverTrackingEvents = "[]";
	static boolean trackingEnabled = false;
	static boolean adUsesSound = false;

	/**
	 * Evaluated once at class load; later changes to the device are not seen.
	 */
	private static boolean jailbroken = isRooted();
	
	/**
	 * Lets setInstalledETSApps act only on its first call in the process.
	 */
	static AtomicBoolean etsAppsSent = new AtomicBoolean(false);
	/**
	 * Set by onPreNativePause and cleared at the start of resume.
	 */
	static AtomicBoolean nativePaused = new AtomicBoolean(false);

	/**
	 * The position of a code is the languageIndex; codes that are not listed fall back to index 0.
	 */
	static String[] languageCodes = { "en", "fr", "de", "it", "es", "jp", "kr",
			"zh", "bz", "ru", "tr", "ar", "th", "id", "vi", "zt", "cz", "da",
			"nl", "et", "fi", "pl", "pt", "ro", "se" };

	/**
	 * Parallel to languageCodes by index. It holds 16 entries against 25 codes, so a lookup by
	 * languageIndex needs an index below 16.
	 */
	static String[] okLabels = { "OK", "OK", "OK", "OK", "Acep.", "OK", "OK",
			"OK", "OK", "OK", "OK", "موافق", "ตกลง","OK","OK","OK"};
	
	static String[] closeLabels = { "Close", "Fermer", "Schließen","Chiudi", "Cerrar", "閉じる", "닫기",
			"关闭", "Fechar", "Закрыть", "Kapat","إغلاق", "ปิด", "Tutup", "Đóng","關閉" };

	/**
	 * While false, resume only clears the paused flag and returns.
	 */
	static boolean active = false;

	/**
	 * Set by cancelAssetDownloads and checked after the blocking post returns, so a response that
	 * arrives after a cancel is discarded.
	 */
	private static boolean bannerDownloadCancelled = false;
	private static boolean fullScreenDownloadCancelled = false;

	/**
	 * Replaced only when setInstalledApps receives valid JSON.
	 */
	private static JSONArray installedApps = new JSONArray();

	static void requestBannerAsync(final String location, int timeout) {
		// Cleared before the timeout task starts, so a hide requested for an earlier load does not
		// affect this one.
		bannerHideRequested = false;
		(new Thread(new BannerTimeoutTask(timeout, location))).start();
	}

	static void requestFullScreenAsync(final String location, int timeout,
			boolean showOnLoad) {
		fullScreenHideRequested = false;
		(new Thread(new FullScreenTimeoutTask(timeout, showOnLoad, location))).start();
	}

	static boolean isNetworkConnected() {
		// Any exception, such as a missing service, is reported as disconnected.
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) Utils
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Sends params ("k=v&k2=v2") as a URL-encoded form POST and returns the response body, or null
	 * on any failure. The client is shut down on both paths.
	 */
	static String postForm(String url, String params, int timeout) {
		String text = null;
		
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(url);
		
		// A negative timeout keeps the client defaults. Otherwise seconds become milliseconds plus
		// one, for example 8 becomes 8001, so 0 gives 1 ms instead of HttpClient's 0 meaning no
		// limit.
		if (timeout >= 0) {
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(timeout * 1000 + 1));
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(timeout * 1000 + 1));
		}

		
		try {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>(2);
			for (String keyValuePair : params.split("[&]")) {
				// A segment with no '=' becomes a key with an empty value. A segment with more
				// than one '=' splits into more than two parts and is skipped.
				String[] splittedPair = keyValuePair.split("[=]");
				if (splittedPair.length == 2) {
					postParams.add(new BasicNameValuePair(splittedPair[0], splittedPair[1]));
				} else if (splittedPair.length == 1) {
					postParams.add(new BasicNameValuePair(splittedPair[0], ""));
				}
			}

			request.setEntity(new UrlEncodedFormEntity(postParams));
			HttpResponse response = client.execute(request);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			
			StringBuffer sb = new StringBuffer("");
			char[] buf = new char[4096];
			int len;
			while((len = in.read(buf)) != -1) {
				// A full buffer is appended whole; a short read is trimmed to the len characters
				// actually read.
				if (len == buf.length) {
					sb.append(new String(buf));
				} else {
					sb.append(new String(buf).substring(0,len));
				}
			}
			
			in.close();

			text = sb.toString();
		} catch (Exception e) {
		}
		
		client.getConnectionManager().shutdown();
		return text;
	}

	public static String getGLAdsBaseURL() {
		// Returns an empty string rather than null while no base URL is set.
		return glAdsBaseUrl != null ? glAdsBaseUrl : "";
	}

	public static String getGameDeviceIdentifiers() {
		// Builds the plaintext parameters, then wraps their encrypted form, giving "enc=1&data="
		// followed by the crypt output.
		String deviceParams = buildRequestParams("");
		return encryptedParamsTemplate.replace("ENC_DATA", Utils.crypt(deviceParams));
	}
	
	public static String getGameDeviceIdentifiers(String additionalParams) {
		String deviceParams = buildRequestParams(additionalParams);
		return encryptedParamsTemplate.replace("ENC_DATA", Utils.crypt(deviceParams));
	}

	/**
	 * Renders a set as a bracketed comma list, for example {3,7} gives "[3,7]" in HashSet
	 * iteration order. The trailing comma is cut off, and an empty set gives "[]".
	 */
	static String formatIntSet(Set<Integer> set){
		if (set.size() == 0) {
			return "[]";		
		}
		
		String result = "[";
		for (Integer nr : set) {
			result += Integer.toString(nr) + ",";
		}
		
		return result.substring(0, result.length() - 1) + "]";
	}
	
	/**
	 * Inverse of formatIntSet: "[3, 7]" gives {3,7}. Pieces that do not parse, such as the empty
	 * piece from "[]", are skipped, and duplicates collapse.
	 */
	static Set<Integer> parseIntSet(String value){
		Set<Integer> result = new HashSet<Integer>();
		for (String nr : value.replace("[", "").replace("]", "").trim().split(",")) {
			try {
				result.add(Integer.parseInt(nr.trim()));
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}
	
	/**
	 * Computes the diagonal in inches from pixel size over dpi. For example, 1280x800 at 213 dpi
	 * gives 6.01 by 3.76 inches, a diagonal of about 7.09, so it counts as a tablet. The int cast
	 * truncates, so 5.9 inches does not.
	 */
	static boolean isTablet() {
		WindowManager wm = (WindowManager) Utils.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float x = display.getWidth() / dm.xdpi;
		float y = display.getHeight() / dm.ydpi;
		double screenInches = Math.sqrt(y * y + x * x);

		return (int) screenInches >= 6;
	}
	
	/**
	 * True only when the shorter side exceeds 800 px, for example 1920x1080 (1080) counts while
	 * 1280x800 does not.
	 */
	static boolean isHdScreen() {
		WindowManager wm = (WindowManager) Utils.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		return Math.min(display.getWidth(), display.getHeight()) > 800;
	}

	public static int getInterstitialTimeoutValue() {
		// A cached value from a previous server response overrides the default, for example a file
		// holding "12" yields 12.
		String timeout = Utils.readFile("glads", "interstitial.to");
		if (timeout != null) {
			try {
				return Integer.parseInt(timeout);
			} catch (Exception e) { }
		}
		
		return defaultInterstitialTimeout;
	}

	private static int readBannerTimeout() {
		String timeout = Utils.readFile("glads", "banner.to");
		if (timeout != null) {
			try {
				return Integer.parseInt(timeout);
			} catch (Exception e) { }
		}
		
		return defaultBannerTimeout;
	}

	private static void setBannerTimeoutValue(int timeout) {
		// Updates the in-memory value and persists it, so the next class load reads it back.
		bannerTimeoutValue = timeout;
		Utils.writeFile("glads", "banner.to", String.valueOf(timeout));
	}

	private static void setInterstitialTimeoutValue(int timeout) {
		interstitialTimeoutValue = timeout;
		Utils.writeFile("glads", "interstitial.to", String.valueOf(timeout));
	}

	/**
	 * Posts the offline banner query with no timeout, applies any server timeout, and hands the
	 * asset array to the banner manager with the current language.
	 */
	static void downloadBannerAssets() {
		bannerDownloadCancelled = false;
		String response = postForm(glAdsBaseUrl + offlineBannerQuery,
				getGameDeviceIdentifiers(), -1);

		if (!bannerDownloadCancelled && response != null) {
			try {
				JSONObject json = new JSONObject(response);
				int timeout = json.optInt("timeout", -1);
				if (timeout != -1) {
					// Applied before "assets" is read, so a response without assets still updates
					// the timeout.
					setBannerTimeoutValue(timeout);
				}
				GLOfflineAdBannerManager.downloadBannersWithIdArray(
						json.getJSONArray("assets"), languageIndex);
			} catch (JSONException e) {
			}
		}
	}

	static void downloadFullScreenAssets() {
		// Same flow as downloadBannerAssets, but for full-screen assets and the interstitial
		// timeout.
		fullScreenDownloadCancelled = false;
		String response = postForm(glAdsBaseUrl + offlineFullScreenQuery,
				getGameDeviceIdentifiers(), -1);
		if (!fullScreenDownloadCancelled && response != null) {
			try {
				JSONObject json = new JSONObject(response);

				int timeout = json.optInt("timeout", -1);
				if (timeout != -1) {
					setInterstitialTimeoutValue(timeout);
				}

				GLOfflineAdFullScreenManager
						.downloadAdFullscreenWithIdArray(
								json.getJSONArray("assets"), languageIndex);
			} catch (JSONException e) {

			}
		}
	}

	/**
	 * Flags are set first, so a post still in flight drops its response, then each manager cancels
	 * its own downloads.
	 */
	private static void cancelAssetDownloads() {
		bannerDownloadCancelled = true;
		fullScreenDownloadCancelled = true;

		GLOfflineAdBannerManager.cancelCurrentDownloads();
		GLOfflineAdFullScreenManager.cancelCurrentDownloads();
	}

	private static String buildRequestParams(String additionalParams) {
		String deviceParams = deviceParamsTemplate;

		// The tablet flag is appended only when true, while hd is always sent as 1 or 0.
		if (isTablet())
			deviceParams += "&tablet=1";
		deviceParams += isHdScreen() ? "&hd=1" : "&hd=0";

		deviceParams = deviceParams.replace("VERSION", gameVersion).replace(
				"FROM", gameCode);

		String country = java.util.Locale.getDefault().getCountry();
		String langPhone = java.util.Locale.getDefault().getLanguage();
		// languageIndex selects the game language, and device language and country come from the
		// default Locale.
		deviceParams=deviceParams.replace("LANG", languageCodes[languageIndex])
				.replace("DV_LG", langPhone).replace("COUNTRY", country);

		if (jailbroken)
			deviceParams = deviceParams.replace("JAILBRAKE", "1");
		else
			deviceParams = deviceParams.replace("JAILBRAKE", "0");

		// MORE required params
		deviceParams = deviceParams.replace("D_HDIDFV", Utils.getHDIDFV())
				.replace("D_ANDROIDID", Utils.getAndroidId());


		if (parentView != null) {
			WindowManager wm = (WindowManager) Utils.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			deviceParams = deviceParams.replace("DVC_PIXEL_WIDTH",
					String.valueOf(display.getWidth())).replace("DVC_PIXEL_HEIGHT",
					String.valueOf(display.getHeight()));
		}

		deviceParams = deviceParams.replace("ANONYMOUS_ACCOUNT", anonymousAccount).replace("FACEBOOK_ID",
				facebookId).replace("FACEBOOK_ACCESS_TOKEN_GAME", facebookAccessToken).replace(
				"GLIVE_USERNAME", gliveUsername).replace("GAMECENTER_UID",
				gameCenterUid).replace("CLIENT_ID", clientId).replace(
				"DATA_CENTER_GAME", dataCenter).replace("DEVICE_MDL",
				(Build.MANUFACTURER + "_" + Build.MODEL).replaceAll(" ", "")).replace(
				"FIRMWARE_D", Build.VERSION.RELEASE).replace("UDIDPHONE", Utils.getDeviceId()).replace(
				"GOOGLE_AD_ID", Utils.getGoogleAdId());
		int googleAdIdStatus = Utils.getGoogleAdIdStatus();
		// Any non-zero status is sent as 1 and zero as 0.
		deviceParams = deviceParams.replace("GOOGLE_OPT_OUT",
				Integer.toString( googleAdIdStatus != 0 ? 1 : googleAdIdStatus )).replace(
				"GOOGLE_PLUS_ID", googlePlusId);		

		String countryISO = Utils.getNetworkCountryIso();
		if (!TextUtils.isEmpty(countryISO))
			deviceParams += "&op_country="+countryISO;
		
		String operator = Utils.getNetworkOperator();
		if (!TextUtils.isEmpty(operator))
			deviceParams += "&op_mccmnc="+operator;

		
		Time now = new Time(Time.getCurrentTimezone());
		now.setToNow();		
		// Local time formatted as year-month-day_hour:minute:second. The adult-content flag is "1"
		// whenever userAge is non-zero, which setUserAge allows only from 13 up.
		deviceParams = deviceParams.replace("DEV_DATE", now.format("%Y-%m-%d_%H:%M:%S"))
		.replace("USER_ADULT_CONTENT", userAge != 0 ? "1" : "0").replace(
				"CURRENT_USER_AGE", String.valueOf(userAge))
		.replace("NETWORK_TYPE", Utils.getConnectionType())
		.replace("USE_IGB", "1");

		// UNKNOWN appends no gender parameter.
		switch (gender) {
			case MALE:
				deviceParams += "&gender=male";
				break;
			case FEMALE:
				deviceParams += "&gender=female";
				break;
			default:
				break;
		}
		
		// Coordinates are added only when the location status is 0.
		if (Utils.getUserLocationStatus() == 0) {
			deviceParams += "&gps_lat="+Utils.getUserLocationLatitude();
			deviceParams += "&gps_long="+Utils.getUserLocationLongitude();
			deviceParams += "&gps_acc="+Utils.getUserLocationAccuracy();
		}
		
		
		deviceParams += "&country_id=" + country;
		if (!TextUtils.isEmpty(userTags))
			deviceParams += "&tags="+userTags;
		
		if (!TextUtils.isEmpty(gdid))
			deviceParams += "&gdid="+gdid;

		if (!TextUtils.isEmpty(ggi))
			deviceParams += "&ggi="+ggi;
		
		if (trackingEnabled)
			deviceParams += "&server_tracking_events=" + serverTrackingEvents;
		
		deviceParams += "&support_video_complete=1";
		deviceParams += "&can_pause_music=1";
		// Appended raw, so a non-empty value must start with "&" to form a separate parameter.
		deviceParams += additionalParams;
		deviceParams += "&user_agent=" + userAgent;
		
		// The native call runs before ssid is read; in this class ssid is assigned only through
		// SetSSID.
		nativeGetSSID();
		if (!TextUtils.isEmpty(ssid))
			deviceParams += "&ssid="+ ssid;
		
		return deviceParams;
	}

	/**
	 * Stamps the response date if none exists, then tries the cached offline banner and then the
	 * embedded one. If neither has content, it sets errorNotReady and moves to state 2, which from
	 * state 0 reports will-not-display. Content is shown only if no hide happened meanwhile.
	 */
	static void placeholderLoadBannerImage(String location) {
		if (GLAdBanner.endDate == null) GLAdBanner.endDate = new Date();
		String html = GLOfflineAdBannerManager.getContentForBanner(languageIndex);
		
		if (html.length() < 1) { // no banner; try embedded banner
			html = GLOfflineAdBannerManager.getContentForEmbeddedBanner(languageIndex);
			if (html.length() < 1) {
				bannerStatusReason = AdErrorCodes.errorNotReady;
				setBannerState(2);
			} else {
				if (!bannerHidden) GLAdBanner.show(html, location, "", "");
			}
		} else {
			if (!bannerHidden) GLAdBanner.show(html, location, "", "");
		}
	}
	
	/**
	 * Same fallback order as the banner. Here a found ad starts loading only if no cancel was
	 * requested, and the landscape flag is width greater than height. With no content, state 2 is
	 * set before the will-not-display report.
	 */
	static void provideFullScreenFallback(String location) {
		GLAdFullScreen.skipped = false;
		if (GLAdFullScreen.endDate == null) GLAdFullScreen.endDate = new Date();
		String html = GLOfflineAdFullScreenManager.getContentForFullScreenAd(languageIndex);
		
		if (html.length() < 1) { // no fullscreen; try embedded fullscreen
			html = GLOfflineAdFullScreenManager.getContentForEmbeddedFullScreenAd(languageIndex);
			if (html.length() < 1) {
				setFullScreenAdState(2, false);
				try {
					fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorNotReady);
				} catch (UnsatisfiedLinkError err) {}
			} else {
				if (!fullScreenCancelRequested) { // if fullscreen was not cancelled meanwhile
					WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					GLAdFullScreen.startLoad(html, location,
						display.getWidth() > display.getHeight(), "", "");
				}
			}
		} else {
			if (!fullScreenCancelRequested) {
				WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				GLAdFullScreen.startLoad(html, location,
					display.getWidth() > display.getHeight(), "", "");
			}
		}
	}
	
	/**
	 * Set by hideBanner unless the state is 2, and cleared by showBanner.
	 */
	static boolean bannerHidden = false;
	public static boolean fullScreenCancelRequested = false;

	/**
	 * The reason reported by setBannerState when a banner goes from 0 to 2.
	 */
	static int bannerStatusReason = AdErrorCodes.errorDefault;

	public static void showBanner(final String location, final String cachedId) {
		// Acts only from state 2, so repeated calls during a load or display are ignored. The
		// reason is preset so that a later failure reports errorFallback unless it is overwritten.
		if (bannerState == 2) {
			bannerHidden = false;
			bannerStatusReason = AdErrorCodes.errorFallback;
			setBannerState(0);
			new BannerLoader(location, cachedId).start();
		}
	}
	
	static boolean bannerHideRequested = false;
	static boolean fullScreenHideRequested = false;

	public static void showBanner(final String location, final String cachedId, int positionX, int positionY, int positionType) {
		// Any exception, including one from positioning, is swallowed, in which case the banner
		// request is skipped.
		try {
			setBannerPositionAndAnchor(positionX, positionY, positionType);
			showBanner(location, cachedId);
		} catch (Exception e) {
		}
	}
	
	public static void checkAdAvailable(final String location) {
		new AdAvailabilityThread(location).start();
	}

	/**
	 * Marks the banner hidden, records the hide request, tears down views that are visible or
	 * loading, then moves to state 2. From state 0 this reports will-not-display with
	 * errorTimeout.
	 */
	public static void hideBanner() {
		try {
			if (bannerState != 2)
				bannerHidden = true;
			markBannerHideRequested();
			
			if (isBannerVisible() || bannerState == 0) {
				GLAdBanner.hideBanner();
				MRAIDBanner.hideBanner();
			}
			
			bannerStatusReason = AdErrorCodes.errorTimeout;
			setBannerState(2);
		} catch (Exception e) {
		}
	}
	
	public static boolean handleBackKey() {
		// Returns false while no parent view is set. The MRAID banner handles the key first, and
		// the full-screen is asked only if the banner declines.
		return parentView != null
				&& (MRAIDBanner.handleBackKey() || MRAIDFullScreen.handleBackKey());	
	}

	public static void showFullScreenAd(final String location, final String cachedId) {
		showFullScreenAd(location, cachedId, false);
	}

	public static void showFullScreenAd(final String location, final String cachedId, boolean showOnLoaded) {
		// Starts only from state 2 and only when no MRAID banner is expanded, since that expansion
		// itself counts as being in a full-screen ad.
		if (fullScreenAdState == 2 && !MRAIDBanner.isExpanded()) {
			fullScreenCancelRequested = false;
			setFullScreenAdState(0, false);
			new FullScreenLoader(location, cachedId, showOnLoaded).start();
		}
	}

	public static void cancelFullScreenAd() {
		cancelFullScreenAd(false);
	}

	public static void cancelFullScreenAd(boolean animated) {
		cancelFullScreenAd(animated, true);
	}

	/**
	 * With report false, cancelling skips the will-not-display callback. Views are torn down only
	 * while an ad is shown or loading.
	 */
	public static void cancelFullScreenAd(boolean animated, boolean report) {
		if (fullScreenAdState != 2) fullScreenCancelRequested = true;
		markFullScreenHideRequested();
		
		if (isInFullScreenAd() || fullScreenAdState == 0) {
			
			GLAdFullScreen.postDismiss();
			fullScreenCancelled = true;
			MRAIDFullScreen.closeFullScreenAd();
			if (MRAIDBanner.isExpanded())
				MRAIDBanner.closeExpandedBanner();
			
			AudioManager mAudioManager;
		
			mAudioManager = (AudioManager) Utils.getContext().getSystemService( Context.AUDIO_SERVICE );
			if (adUsesSound) {
				AdTrackingData data = new AdTrackingData();
				data.eventType = 209296;
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				data.volumeLevel = max != 0 ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max : 0;
				data.volumeRecordPoint = 209298;
				GLAds.trackEvent(data);
			}
		}
		
		// The report fires only if an ad was loading or shown. The catch covers the helper's
		// unwrapped native call.
		if (fullScreenAdState != 2 && report) {
			try {
				fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorTimeout);
			} catch (UnsatisfiedLinkError err) {}
		}
		
		// Set last, so a previous state of 1 is still visible to setFullScreenAdState and triggers
		// the hide callback and cache unlock.
		setFullScreenAdState(2, animated);
	}
	
	public static boolean getAdUsesSound() {
		return GLAds.adUsesSound;
	}
	
	/**
	 * Returns seconds as a double, for example a 1500 ms gap gives 1.5. It is negative if end
	 * precedes start and 0.0 if either date is null.
	 */
	public static double getDifftime(final Date endDate, final Date startDate) {
		if (endDate != null && startDate != null) {
			return (endDate.getTime() - startDate.getTime()) / 1000.0;
		} else {
			return 0.0;
		}
		
	}
	
	public static int getBannerState() {
		return GLAds.bannerState;
	}

	public static int getFullScreenAdState() {
		return GLAds.fullScreenAdState;
	}

	public static ViewGroup getParentView() {
		return GLAds.parentView;
	}

	public static boolean isBannerVisible() {
		return GLAdBanner.isBannerVisible() || MRAIDBanner.isBannerVisible();
	}

	public static boolean isInFullScreenAd() {
		return GLAdFullScreen.canShowFullScreen() || MRAIDFullScreen.isInFullScreenAd() || MRAIDBanner.isExpanded();
	}

	public static void onPreNativePause() {
		// Only raises the flag; resume clears it.
		nativePaused.set(true);
	}

	public static void pause() {
		GLAdBanner.pause();
		MRAIDBanner.pause();
		MRAIDFullScreen.pause();
	}

	/**
	 * Locks on the GLAds class object.
	 */
	synchronized static void markBannerHideRequested() {
		bannerHideRequested = true;
	}

	synchronized static void markFullScreenHideRequested() {
		fullScreenHideRequested = true;
	}

	/* Natives */
	static native void nativeFullScreenAdWillDisplayCallback();

	/**
	 * In this class it receives AdErrorCodes reasons.
	 */
	static native void nativeFullScreenAdWillNotDisplayCallback(int fromLoading);

	static native void nativeFullScreenAdWillHideCallback(boolean animated);

	static native void nativeBannerWillNotDisplayCallback(int fromLoading);

	private static native void nativeFullScreenAdChangeStateCallback(
			int newState);

	private static native void nativeBannerChangeStateCallback(int newState);

	private static native void nativeCheckRewardCallback(final String prof, final boolean check);

	private static native void nativeGetSSID();

	private static native void nativeIngameRedirectTo(String url);

	private static native void nativeTrackEvent(int eventType, String  adsValues);

	static native void nativeCheckGLAdsMethods();

	native static void nativeNotifyAdAvailable(String location, int isAvailable);

	native static void nativeCacheManagerRefreshBanners();

	native static void nativeCacheManagerRefreshFullScreens();

	native static void nativeCacheManagerUnlockBanners(String adsLocation);

	native static void nativeCacheManagerUnlockFullScreens(String adsLocation);

	public static void initGLAds() {
		// Does nothing until setGLAdsBaseURL has supplied a URL.
		if (glAdsBaseUrl != null) {
			new ConfigRequestThread().start();
		}
	}
	
	public static void setInstalledApps(String installedApps){
		try {
			// Invalid JSON leaves the previous list in place.
			GLAds.installedApps = new JSONArray(installedApps);
		} catch (JSONException e) {
		}
	}
	
	public static void setInstalledETSApps(int[] appIds) {
		// Only the first call in the process starts an AppCheckThread; duplicate ids collapse in
		// the set.
		if (!etsAppsSent.get()) {
			etsAppsSent.set(true);
			
			List<Integer> etsAppsList = new ArrayList<Integer>();
	    	for (int appId : appIds) {
	    		etsAppsList.add(appId);
	    	}
	    	
			HashSet<Integer> etsApps = new HashSet<Integer>(etsAppsList);
			new AppCheckThread(etsApps).start();
		}
	}

	private static boolean isRooted() {
		// Reports rooted if the build tags contain "test-keys" or a Superuser package exists at
		// the fixed system path.
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}

		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e1) {
		}

		return false;
	}

	/**
	 * Set by cancelFullScreenAd; no method in this class resets it.
	 */
	public static boolean fullScreenCancelled = false;
	

	public static void setGLAdsBaseURL(String url) {
		GLAds.glAdsBaseUrl = url;
	}

	/**
	 * parentView must be non-null, because it is dereferenced to post the UserAgentFetcher onto
	 * its UI thread.
	 */
	public static void setParentView(ViewGroup parentView) {
		GLAds.parentView = parentView;
		TopLayer.SetContainer(GLAds.parentView);
		GLAds.parentView.post(new UserAgentFetcher());
	}
	
	public static void setBannerPositionAndAnchor(int positionX, int positionY, int anchor) {
		// Both banner renderers receive the same position, so whichever one ends up showing is
		// placed identically.
		GLAdBanner.setPositionAndAnchor(positionX, positionY, anchor);
		MRAIDBanner.setPositionAndAnchor(positionX, positionY, anchor);
	}

	public static void setAnonymousAccount(String anonymousAccount) {
		GLAds.anonymousAccount = anonymousAccount;
	}

	public static void setFacebookID(String facebookID) {
		GLAds.facebookId = facebookID;
	}

	public static void setGliveAccount(String gliveAccount) {
		GLAds.gliveUsername = gliveAccount;
	}
	
	public static void setFacebookAccessToken(String facebookAccessToken) {
		GLAds.facebookAccessToken = facebookAccessToken;
	}

	public static void setGameCenterUID(String gameCenterUID) {
		GLAds.gameCenterUid = gameCenterUID;
	}

	public static void setClientID(String clientID) {
		GLAds.clientId = clientID;
	}

	public static void setDataCenter(String dataCenter) {
		GLAds.dataCenter = dataCenter;
	}

	public static void setGooglePlusID(String googlePlusID) {
		GLAds.googlePlusId = googlePlusID;
	}

	public static void setIgpCode(String game) {
		GLAds.gameCode = game;
	}

	public static void setGameVersion(String version) {
		GLAds.gameVersion = version;
	}

	/**
	 * Unlocks the banner cache on a 1 to 2 transition, and reports will-not-display with tracking
	 * on a 0 to 2 transition. It then stores the new state before notifying, so callbacks reading
	 * getBannerState see the new value.
	 */
	public static void setBannerState(int bannerState) {
		if (bannerState == 2 &&
				GLAds.bannerState == 1)
			nativeCacheManagerUnlockBanners("");
		
		if (GLAds.bannerState == 0 &&
			bannerState == 2) {
			try {
				nativeBannerWillNotDisplayCallback(bannerStatusReason);
				// Stamped before tracking, so the download time is measured to this failure.
				GLAdBanner.firstTrackDate = new Date();
			    
				
				AdTrackingData data = new AdTrackingData();
				data.eventType = 209318;
				data.adType = 182344;
				data.errorReason = bannerStatusReason;
				GLAds.trackEvent(data);
				
			} catch (UnsatisfiedLinkError err) {
			}
		}

		GLAds.bannerState = bannerState;

		if (bannerCallback != null)
			bannerCallback.onStatusChanged(bannerState);

		try {
			nativeBannerChangeStateCallback(bannerState);
		} catch (UnsatisfiedLinkError err) {
		}
	}

	/**
	 * Notifies before storing, so the comparison with the old state can detect a 1 to 2
	 * transition. Listeners calling getFullScreenAdState here still see the old value, and the
	 * state is stored even when native calls fail.
	 */
	public static void setFullScreenAdState(int adState, boolean animated) {
		if (fullScreenCallback != null)
			fullScreenCallback.onErrorCode(adState);

		try {

			
			nativeFullScreenAdChangeStateCallback(adState);

			if (adState == 2 && 
				GLAds.fullScreenAdState == 1) {
				nativeCacheManagerUnlockFullScreens("");
				
				nativeFullScreenAdWillHideCallback(animated);
			}
			
			if (adState == 1) {
				nativeFullScreenAdWillDisplayCallback();
			}
			
		} catch (UnsatisfiedLinkError err) {
		}
		
		GLAds.fullScreenAdState = adState;
	}

	/**
	 * Stamps the request start before tracking, so trackEvent's request time starts here.
	 */
	static void trackAdRequest(int adType) {
		AdTrackingData data = new AdTrackingData();
		data.eventType = 219666;
		data.adType = adType;
		
		if (adType == 182344) {
			GLAdBanner.startDate = new Date();
		} else {
			GLAdFullScreen.startDate = new Date();
		}
		
		GLAds.trackEvent(data);
	}

	/**
	 * Stamps the response time that trackEvent uses for both the request and download durations.
	 */
	static void trackAdResponse(int adType) {
		AdTrackingData data = new AdTrackingData();
		data.eventType = 219672;
		data.adType = adType;

		if (adType == 182344)
			GLAdBanner.endDate = new Date();
		else
			GLAdFullScreen.endDate = new Date();
		
		GLAds.trackEvent(data);
	}

	public static void setGameLanguage(String language) {
		// Unknown language codes map to index 0.
		int langIndex = 0;

		for (int i = 0; i < languageCodes.length; ++i)
			if (languageCodes[i].equals(language)) {
				langIndex = i;
				break;
			}

		GLOfflineAdBannerManager.setLangIndex(langIndex);
		GLOfflineAdFullScreenManager.setLangIndex(langIndex);
		// Downloads and the startup thread restart only on an actual change. Downloads are
		// cancelled before the index changes, so stale responses in the old language are dropped.
		if (langIndex != languageIndex) {
			cancelAssetDownloads();
			languageIndex = langIndex;
			new AdsStartupThread().start();
		}
	}

	public static void setUserAge(int userAge) {
		// Ages under 13 store 0, for example 12 becomes 0 while 13 stays 13.
		if (userAge < 13)
			GLAds.userAge = 0;
		else
			GLAds.userAge = userAge;
	}
	
	public static void setGender(int gender) {
		// Values other than 0, 1 and 2 leave the stored gender unchanged.
		switch (gender) {
			case 0:
				GLAds.gender = GLAdsGender.UNKNOWN;
				break;
			case 1:
				GLAds.gender = GLAdsGender.MALE;
				break;
			case 2:
				GLAds.gender = GLAdsGender.FEMALE;
				break;
		}
	}

	public static void SetUserTags(String tags) {
		GLAds.userTags = tags;
	}

	public static void SetSSID(String value) {
		GLAds.ssid = value;
	}

	public static void SetGDID(String value) {
		GLAds.gdid = value;
	}

	public static void SetGGI(String value) {
		GLAds.ggi = value;
	}

	public static void SetServerTracking(String tracking) {
		// Sent raw in requests only while tracking is enabled.
		GLAds.serverTrackingEvents = tracking;
	}

}
