/*
 * Shows an MRAID banner over the GLAds parent view and reports its lifecycle through
 * GLAds.trackEvent. show stores the markup and posts BannerCreateTask with a fresh instance of
 * this class as listener; the MRAID view then calls back into the listener methods for loading,
 * expanding, closing and native features. All banner state is static, so every listener instance
 * shares it. Shown time is measured from showStartTime less accumulatedPauseTime, which pause,
 * resume and visibility changes keep current.
 */
package com.solsatra.glads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solsatra.glads.mraid.MRAIDNativeFeatureListener;
import com.solsatra.glads.mraid.MRAIDView;
import com.solsatra.glads.mraid.MRAIDViewListener;

import java.util.Date;

public class MRAIDBanner implements MRAIDNativeFeatureListener, MRAIDViewListener {

    public MRAIDBanner() {
    }

    /**
     * Computes the size and position for whichever layout type the parent view is. It only assigns
     * layoutParams and does not apply them to the view.
     */
    static void layoutBanner() {
        int x = 0;
        int y = 0;
        int[] rules = new int[2];
        Display display = ((WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        // The phone size is 320x50 dp; at density 2 that is 640x100 pixels.
        int height = (int) ((float) 50 * density);
        int width = (int) ((float) 320 * density);
        // Tablets use 90% of the shorter screen side with a 728:90 shape. For example, a 1200 px
        // side gives width 1080 and height 1080*90/728 = 133 after integer division.
        if (GLAds.isTablet()) {
            width = (int) (0.9F * (float) Math.min(display.getWidth(), display.getHeight()));
            height = width * 90 / 728;
        }
        // The defaults match anchor 3, bottom-centre. An anchor outside 0 to 5 keeps these rules
        // with x and y both 0.
        rules[0] = RelativeLayout.CENTER_HORIZONTAL;
        rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Anchors 0 to 5 are top-left, top-right, top-centre, bottom-centre, bottom-left and
        // bottom-right. x and y are absolute pixel offsets used by frame and absolute layouts; the
        // rules are used by RelativeLayout.
        switch (anchor) {
            case 0:
                x = 0 + posX;
                y = 0 + posY;
                rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                rules[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case 1:
                x = 0 + (display.getWidth() - width) + posX;
                y = 0 + posY;
                rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                rules[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case 2:
                // Centred horizontally: a display 1080 px wide with a 640 px banner gives x = 220
                // + posX.
                x = 0 + (display.getWidth() - width) / 2 + posX;
                y = 0 + posY;
                rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                rules[1] = RelativeLayout.CENTER_HORIZONTAL;
                break;
            case 3:
                x = 0 + (display.getWidth() - width) / 2 + posX;
                y = 0 + display.getHeight() - height + posY;
                rules[0] = RelativeLayout.CENTER_HORIZONTAL;
                rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 4:
                x = 0 + posX;
                y = 0 + display.getHeight() - height + posY;
                rules[0] = RelativeLayout.ALIGN_PARENT_LEFT;
                rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 5:
                x = 0 + (display.getWidth() - width) + posX;
                y = 0 + display.getHeight() - height + posY;
                rules[0] = RelativeLayout.ALIGN_PARENT_RIGHT;
                rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        }
        // For RelativeLayout, a non-negative offset becomes a left or top margin and a negative
        // one becomes the opposite margin; for example, posX -20 gives a right margin of 20. Any
        // other parent type leaves layoutParams unchanged.
        if (GLAds.getParentView() instanceof RelativeLayout) {
            layoutParams = new android.widget.RelativeLayout.LayoutParams(width, height);
            ((android.widget.RelativeLayout.LayoutParams) layoutParams).addRule(rules[0]);
            ((android.widget.RelativeLayout.LayoutParams) layoutParams).addRule(rules[1]);
            ((android.widget.RelativeLayout.LayoutParams) layoutParams).setMargins(posX >= 0 ? posX : 0, posY >= 0 ? posY : 0, posX >= 0 ? 0 : -posX, posY >= 0 ? 0 : -posY);
        } else if (GLAds.getParentView() instanceof FrameLayout) {
            layoutParams = new android.widget.FrameLayout.LayoutParams(width, height);
            ((android.widget.FrameLayout.LayoutParams) layoutParams).setMargins(x, y, 0, 0);
        } else if (GLAds.getParentView() instanceof AbsoluteLayout)
            layoutParams = new android.widget.AbsoluteLayout.LayoutParams(width, height, x, y);
    }

    public static void OnControllerEvent(int event, double time) {
        if (bannerView != null)
            bannerView.OnControllerEvent(event, time);
    }

    static void trackBannerEvent(int type, int subtype, int reason, String additionalParams) {
        AdTrackingData aaData = new AdTrackingData();
        // Paused time is excluded. For example, 30,000 ms since showStartTime with 8,000 ms paused
        // reports 22 s.
        int timeSpent = (int) ((System.currentTimeMillis() - showStartTime - accumulatedPauseTime) / 1000L);
        // Nothing is reported until the tracking data has loaded, and ids that are not integers
        // drop the event.
        if (trackingData != null && trackingData.isLoaded) {

            aaData.eventType = type;
            aaData.adsInteraction = subtype;
            aaData.interruptReason = reason;
            try {
                aaData.creativeId = Integer.parseInt(trackingData.mCreativeId);
                aaData.campaignId = Integer.parseInt(trackingData.mCampainId);
                aaData.locationId = Integer.parseInt(trackingData.mLocationId);
            } catch (NumberFormatException e) {
                return;
            }
            aaData.adType = 182344;
            aaData.additionalParams = additionalParams;
            aaData.timeSpent = timeSpent;
            GLAds.trackEvent(aaData);
        }
    }

    /**
     * A banner that is not expanded is removed right away on the calling thread. An expanded one
     * is closed by BannerCloseTask on the parent view's thread. Exceptions, including a missing
     * parent view, are swallowed.
     */
    public static void closeExpandedBanner() {
        try {
            if (!expanded || bannerView == null) {
                if (bannerView != null)
                    GLAds.getParentView().removeView(bannerView);
            } else {
                GLAds.getParentView().post(new BannerCloseTask());
            }
        } catch (Exception e) {
        }
    }

    public static void destroyBanner() {
        try {
            if (bannerView != null)
                GLAds.getParentView().removeView(bannerView);
        } catch (Exception e) {
        }
    }

    static void sendHideEvents() {
        try {
            if (bannerView != null) {
                bannerView.sendJavaScriptOnHide();
                bannerView.sendCloseCommand();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Consumes back only while expanded: the banner collapses and true tells the caller the key
     * was handled.
     */
    public static boolean handleBackKey() {
        if (expanded && bannerView != null) {
            bannerView.closeFromExpanded();
            return true;
        } else {
            return false;
        }
    }

    public static void hideBanner() {
        // visible takes the current showRequested value before BannerDestroyTask is posted.
        visible = showRequested;
        GLAds.getParentView().post(new BannerDestroyTask());
    }

    public static boolean isBannerVisible() {
        // Any exception, such as a null bannerView, gives false.
        boolean visible = false;
        try {
            if (bannerView.getVisibility() == View.VISIBLE)
                visible = true;
        } catch (Exception e) {
        }
        return visible;
    }

    public static boolean isExpanded() {
        return expanded;
    }

    public static void pause() {
        // Recorded even when there is no banner, so resume still adds this interval to the paused
        // total.
        pauseStartTime = System.currentTimeMillis();
        if (bannerView == null)
            return;
        if (GLAds.getParentView() != null) {
            GLAds.getParentView().post(new BannerRemoveTask());
            bannerView.onPause();
        }
    }

    public static void resume() {
        try {
            // Reattaches only while a show is still requested and its markup, location and view
            // all exist. The paused interval is added either way; for example, pausing at 10,000
            // and resuming at 14,500 adds 4,500 ms.
            if (showRequested && bannerHtml != null && bannerLocation != null && bannerView != null) {
                GLAds.getParentView().post(new BannerReattachTask());
                bannerView.onResume();
            }
            if (pauseStartTime != 0) {
                accumulatedPauseTime = accumulatedPauseTime + System.currentTimeMillis() - pauseStartTime;
                pauseStartTime = 0;
            }
        } catch (Exception e) {
        }
    }

    public static void setPositionAndAnchor(int posX, int posY, int anchor) {
        MRAIDBanner.posX = posX;
        MRAIDBanner.posY = posY;
        MRAIDBanner.anchor = anchor;
        // Layout is computed here, and the parent view must be set because the task is posted to
        // it without a check.
        layoutBanner();
        GLAds.getParentView().post(new BannerLayoutTask());
    }

    public static void show(String html, String adsLocation, String hash, String trackingTags) {
        bannerHtml = html;
        bannerLocation = adsLocation;
        bannerHash = hash;
        bannerTag = trackingTags;
        // showRequested is set even when creation is skipped, so resume can reattach later.
        // Creation is skipped while bannerState is 1 or no parent view exists.
        showRequested = true;
        if (GLAds.bannerState != 1 && GLAds.getParentView() != null) {
            GLAds.getParentView().post(new BannerCreateTask(html, new MRAIDBanner()));
        }
    }

    @Override
    public void mraidNativeFeatureCallTel(String phoneNumber) {
    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) {
        try {
            // Opening the browser is reported as a click before the intent starts. Failures such
            // as no app to handle the URL are swallowed.
            trackBannerEvent(165062, 165064, AdCloseReasons.closeReasonError, "0");
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            GLAds.getParentView().getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void mraidNativeFeaturePlayVideo(String url) {
        try {
            trackBannerEvent(165062, 165064, AdCloseReasons.closeReasonError, "0");
            final Intent intent = new Intent("android.intent.action.VIEW");
            // The video MIME type lets the system pick a player app for the URL.
            intent.setDataAndType(Uri.parse(url), "video/*");
            GLAds.getParentView().getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void mraidNativeFeatureSendSms(String eventJSON) {
    }

    @Override
    public void mraidNativeFeatureStorePicture(String url) {
    }

    @Override
    public void mraidNativeFeatureTrackDataLoaded() {
        if (bannerView != null) {
            // The tracking clock restarts here, so time before the tracking data arrived is not
            // counted, and then the show event is sent.
            trackingData = bannerView.getMRAIDTrackingData();
            accumulatedPauseTime = 0L;
            pauseStartTime = 0;
            showStartTime = System.currentTimeMillis();
            trackBannerEvent(165062, 165063, AdCloseReasons.closeReasonNone, "0");
        }
    }

    @Override
    public void mraidViewClose(MRAIDView view) {
        // Closing from the expanded state only collapses the banner and keeps it requested;
        // closing the normal banner cancels the request.
        if (!expanded)
            showRequested = false;
        expanded = false;
        trackBannerEvent(165062, 165064, AdCloseReasons.closeReasonError, "closed");
        try {
            // UnsatisfiedLinkError is thrown when the native method is not linked, and it is
            // ignored so the close still completes.
            GLAds.nativeFullScreenAdWillHideCallback(false);
        } catch (UnsatisfiedLinkError e) {

        }
    }

    @Override
    public void mraidViewExpand(MRAIDView view) {
        // Marks the expanded state that handleBackKey and closeExpandedBanner depend on, then
        // tells native code a full-screen ad is showing.
        expanded = true;
        trackBannerEvent(165062, 165064, AdCloseReasons.closeReasonError, "expanded");
        try {
            GLAds.nativeFullScreenAdWillDisplayCallback();
        } catch (UnsatisfiedLinkError e) {

        }
    }

    @Override
    public void mraidViewLoaded(MRAIDView view) {
        // Makes the banner visible, resets pause accounting, starts the clock and sets bannerState
        // to 1, which makes later show calls skip creation.
        if (bannerView != null)
            bannerView.setVisibility(View.VISIBLE);
        accumulatedPauseTime = 0L;
        pauseStartTime = 0;
        GLAds.markBannerHideRequested();
        showStartTime = System.currentTimeMillis();
        if (GLAdBanner.firstTrackDate == null)
            GLAdBanner.firstTrackDate = new Date();
        GLAds.setBannerState(1);
    }

    @Override
    public void mraidViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
        return false;
    }

    @Override
    public void mraidViewVisibilityChanged(int visibility) {
        // Becoming visible closes an open pause interval. Becoming hidden opens one and overwrites
        // any earlier start.
        if (visibility == View.VISIBLE) {
            if (pauseStartTime != 0) {
                accumulatedPauseTime = accumulatedPauseTime + System.currentTimeMillis() - pauseStartTime;
                pauseStartTime = 0;
            }
        } else
            pauseStartTime = System.currentTimeMillis();
    }

    /**
     * The one banner view. It is null until created, and most methods check it before use.
     */
    static MRAIDView bannerView = null;
    static ViewGroup.LayoutParams layoutParams = null;
    private static int posX = 0;
    private static int posY = 0;
    /**
     * Starts at 3, bottom-centre.
     */
    private static int anchor = 3;
    private static long showStartTime = 0;
    private static long pauseStartTime = 0;
    private static long accumulatedPauseTime = 0;
    static MRAIDView.TrackingData trackingData = null;
    /**
     * True between the expand and close callbacks; it decides how close and back are handled.
     */
    private static boolean expanded = false;
    static boolean showRequested = false;
    static boolean visible = true;
    private static String bannerHtml = null;
    private static String bannerLocation = null;
    static String bannerHash = null;
    static String bannerTag = null;
    static String[] supportedFeatures = {"calendar", "inlineVideo", "sms", "storePicture", "tel"};
}
