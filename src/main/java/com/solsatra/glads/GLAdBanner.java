/*
 * Keeps one banner WebView inside the GLAds parent view and reports banner shown, close and click
 * events through GLAds.trackEvent. Most public calls post task objects to the parent view instead
 * of touching the view directly. Static fields hold the shared state: placement (offsets and
 * anchor), the ids of the current creative, campaign and location, and click and timing data for
 * tracking. createWebView must have run before pause and resume post anything. updateLayoutParams
 * rebuilds size and position whenever the placement changes.
 */
package com.solsatra.glads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
class GLAdBanner {
	
	/**
	 * Pixel offsets added to the anchored position; in a RelativeLayout parent their sign decides
	 * which margin they fill.
	 */
	private static int offsetX = 0;
	private static int offsetY = 0;
	private static int anchor = 3; // kBottomCenter
	
    static WebView webView = null; 
    static ViewGroup.LayoutParams layoutParams = null;
    static boolean created = false;
    /**
     * Time in ms of the last shown event, the base for timeSpent in close and click events.
     */
    static long lastEventTime = 0;
    public static Date startDate;
    public static Date endDate;
    public static Date firstTrackDate;
    public static int creativeId = -1;
    public static int campaignId = -1;
    public static int locationId = -1;
    public static String adRequestUuid;
    public static String adsLocation;
    public static String cachedAdId;
    /**
     * Set by sendClickEvent; while it is true, handleTrackEvent sends no close event for the
     * previous creative.
     */
    static boolean clicked = false;
    
    private static String bannerHtml = null;
    private static String bannerLocation = null;
    private static String bannerCachedId = null;
    private static String bannerTrackingTags = null;
    
    private static boolean ready = false;
    
    /**
     * The event is dropped when there is no parent view.
     */
    public static void OnControllerEvent(int eventType, double value)
    {
    	if (GLAds.getParentView() != null)
    		GLAds.getParentView().post(new ControllerEventTask(eventType, value));
    }

	/**
	 * Converts dp to pixels by truncation, e.g. 50 at density 2.75 gives 137.5, then 137.
	 */
	private static int scale(int value, float scale)
	{
		return (int)(value * scale);
	}
    
	/**
	 * Needs a non-null parent view.
	 */
	public static void destroyBanner()
	{
		GLAds.getParentView().post(new DestroyBannerTask());
    }
    
    @SuppressLint("NewApi")
    static void createWebView()
    {
    	// Runs only once, because created stays true after the view is added.
    	if (!created && GLAds.getParentView() != null)
    	{
    	    webView = new WebView(Utils.getContext());
	    	webView.setVisibility(View.GONE);
	    	// Alpha 1 of 255 makes the background nearly transparent white.
	    	webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
	    	webView.setVerticalScrollBarEnabled(false);
	    	webView.setHorizontalScrollBarEnabled(false);
	    	webView.getSettings().setJavaScriptEnabled(true);
	    	webView.getSettings().setAppCacheEnabled(false);
	        webView.getSettings().setSupportZoom(false);
	        webView.getSettings().setDefaultTextEncodingName("UTF-8");
	        webView.getSettings().setUseWideViewPort(false);
	        
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        }
	        
	        webView.setOnTouchListener(new BannerTouchListener());
			// setMediaPlaybackRequiresUserGesture exists from API 17, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			}
			webView.setWebViewClient(new AdWebViewClient(AdWebViewClient.TYPE_BANNER));
	    	
			// layoutParams must be built before addView uses them.
			updateLayoutParams();
			
	    	GLAds.getParentView().addView(webView, layoutParams);
	    	created = true;
    	}
    }
    
    /**
     * If the parent view is none of the three layout types, layoutParams keeps its previous value.
     */
    private static void updateLayoutParams()
    {
    	WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Activity.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    	float scaling = metrics.density;
    	
    	int shorterSide = Math.min(display.getWidth(), display.getHeight());
    	
    	int adWidth, adHeight;
    	// Tablets get 90% of the shorter side at a 728x90 ratio, e.g. a side of 1200 gives width
    	// 1080 and height 90*1080/728 = 133. Phones get 320x50 dp.
    	if (GLAds.isTablet())
    	{
    		adWidth =  (int)(shorterSide*0.9f);
    		adHeight = 90*adWidth/728;
    	}
    	else
		{
    		adWidth = scale(320, scaling);
            adHeight = scale(50, scaling);
		}
    	
    	// xPos and yPos are only used by FrameLayout and AbsoluteLayout parents; RelativeLayout
    	// uses the two rules. The default rules match bottom center and are kept for anchors
    	// outside 0 to 5.
    	int xPos = 0;
    	int yPos = 0;
    	int layoutRules[] = {RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM};
    	
    	switch(anchor)
        {
        	case 0: /* kTopLeft */
        		xPos = offsetX;
        		yPos = offsetY;
                layoutRules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                layoutRules[1] = RelativeLayout.ALIGN_PARENT_LEFT;
        		break;
        	case 1: /* kTopRight */
                xPos = display.getWidth() - adWidth + offsetX;
                yPos = offsetY;
                layoutRules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                layoutRules[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
        		break;
        	case 2: /* kTopCenter */
                // Centered, e.g. display width 1080 and ad width 960 give (1080-960)/2 = 60, plus
                // offsetX.
                xPos = (display.getWidth() - adWidth) / 2 + offsetX;
                yPos = offsetY;
                layoutRules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                layoutRules[1] = RelativeLayout.CENTER_HORIZONTAL;
        		break;
        	case 3: /* kBottomCenter */
                xPos = (display.getWidth() - adWidth) / 2 + offsetX;
                yPos = display.getHeight() -  adHeight + offsetY;
                layoutRules[0] = RelativeLayout.CENTER_HORIZONTAL;
                layoutRules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
        		break;
        	case 4: /* kBottomLeft */
        		xPos = offsetX;
                yPos = display.getHeight() -  adHeight + offsetY;
                layoutRules[0] = RelativeLayout.ALIGN_PARENT_LEFT;
                layoutRules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
        		break;
        	case 5: /* kBottomRight */
                xPos = display.getWidth() - adWidth + offsetX;
                yPos = display.getHeight() -  adHeight + offsetY;
                layoutRules[0] = RelativeLayout.ALIGN_PARENT_RIGHT;
                layoutRules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
        		break;
        }
    	
    	if (GLAds.getParentView() instanceof RelativeLayout)
		{
			// Positive offsets become left or top margins and negative ones right or bottom
			// margins, e.g. offsetX -20 gives a right margin of 20.
			layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
			((RelativeLayout.LayoutParams) layoutParams).addRule(layoutRules[0]);
			((RelativeLayout.LayoutParams) layoutParams).addRule(layoutRules[1]);
			((RelativeLayout.LayoutParams) layoutParams).setMargins(offsetX>=0?offsetX:0, offsetY>=0?offsetY:0, offsetX<0?-offsetX:0, offsetY<0?-offsetY:0);
		}
		else if (GLAds.getParentView() instanceof FrameLayout)
		{
			layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
			((FrameLayout.LayoutParams) layoutParams).setMargins(xPos, yPos, 0, 0);
		}
		else if (GLAds.getParentView() instanceof AbsoluteLayout)
		{
			layoutParams = new AbsoluteLayout.LayoutParams(adWidth, adHeight, xPos, yPos);
		}
    }

    /**
     * JSON that cannot be parsed leaves json null, and the event is ignored.
     */
    public static void handleTrackEvent(String params)
	{
		AdTrackingData adData = new AdTrackingData();
		JSONObject json = null;
		try
		{
			json = new JSONObject(params);
		}
		catch (JSONException e){}

		if (json != null)
		{
			// remember when the first track happened
			if(firstTrackDate==null)
				firstTrackDate = new Date();

			// Unless the last creative was clicked, a close event is sent for it first. A
			// creative_id missing from the JSON is read as -1, and the creativeId > -1 check then
			// means no close event is ever sent for it.
			if(!clicked)
			{
				// send close event for the previous banner

				if(creativeId>-1)
				{
					adData.eventType = 165062;
					adData.adsInteraction = 165065;
					adData.interruptReason = AdCloseReasons.closeReasonNone;

					adData.creativeId = creativeId;
					adData.campaignId = campaignId;
					adData.locationId = locationId;
					adData.adType = 182344;
					adData.additionalParams = "0";
                    // Whole seconds since the shown event, e.g. 12.9 s gives 12.
                    adData.timeSpent = (int) ((System.currentTimeMillis() - lastEventTime) / 1000);

                    clicked = false;
					GLAds.trackEvent(adData);
				}
			}

			// save current track data, then send the shown event
			creativeId = json.optInt("creative_id", -1);
			campaignId = json.optInt("campaign_id", -1);
			locationId = json.optInt("location_id", -1);
            // Restarts the timer that the next close or click event measures from.
            lastEventTime = System.currentTimeMillis();

			// Cleared so that the next track event closes this creative.
			clicked = false;

			// now send data
			adData.eventType = 165062;
			adData.adsInteraction = 165063;
			adData.interruptReason = AdCloseReasons.closeReasonNone;

			adData.creativeId = creativeId;
			adData.campaignId = campaignId;
			adData.locationId = locationId;
			adData.adType = 182344;
			adData.additionalParams = "0";
			adData.timeSpent = 0;
			
			GLAds.trackEvent(adData);
		}
    }
    
    public static void hideBanner()
    {
    	GLAds.getParentView().post(new HideBannerTask());
    }
    
    /**
     * Returns false if the WebView was never created, because the null access is caught.
     */
    public static boolean isBannerVisible()
    {
    	boolean visible = false;
    	try {
    		visible = webView.getVisibility() == View.VISIBLE;
    	} catch (Exception e){}
        return visible;
    }
    
    public static void pause()
    {
    	if (created)
    		GLAds.getParentView().post(new PauseBannerTask());
    }
    
    public static void resume() 
    {
    	if (created)
    		GLAds.getParentView().post(new ResumeBannerTask());
    }
    
	/**
	 * Reports a click with the seconds since the last shown event.
	 */
	public static void sendClickEvent() {
        AdTrackingData adData = new AdTrackingData();
        adData.eventType = 165062;
        adData.adsInteraction = 165064;
        adData.interruptReason = AdCloseReasons.closeReasonError;

        adData.creativeId = creativeId;
        adData.campaignId = campaignId;
        adData.locationId = locationId;
        adData.adType = 182344;
        adData.additionalParams = "0";
        adData.timeSpent = (int) ((System.currentTimeMillis() - lastEventTime)/1000);

        GLAds.trackEvent(adData);
        // Set after the event is sent, so the next handleTrackEvent skips the close event for this
        // creative.
        clicked = true;
	}
    
    public static void setPositionAndAnchor(int x, int y, int anchorType)
    {
    	offsetX = x;
    	offsetY = y;
    	anchor = anchorType;
    	
    	// The params are rebuilt here, before UpdatePositionTask is posted, so the task finds them
    	// ready; a parent view is required.
    	updateLayoutParams();

    	GLAds.getParentView().post(new UpdatePositionTask());
    }
    
    /**
     * The arguments are stored even when no task is posted.
     */
    public static void show(String banner, String adsLocation, String cachedId, String trackingTags)
    {
    	bannerHtml = banner;
    	bannerLocation = adsLocation;
    	bannerCachedId = cachedId;
    	bannerTrackingTags = trackingTags;
        
    	// Nothing is posted while GLAds.bannerState is 1 or when there is no parent view.
    	if (GLAds.bannerState != 1 && GLAds.getParentView() != null)
    		GLAds.getParentView().post(new ShowBannerTask(cachedId, banner));
    }
	


}
