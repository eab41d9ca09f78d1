/*
 * Drives MRAID full-screen ads. show() posts a ShowAdRunnable to the parent view, and the
 * interstitial's callbacks then update the GLAds full-screen state and send tracking events.
 * Static fields hold the current interstitial, the listener instance and the tracking data, so one
 * ad is handled at a time, and destroyFullScreenAd() clears them. Time spent is counted in whole
 * seconds from startTime minus pausedDuration. Pauses come both from pause()/resume() and from
 * visibility changes.
 */
package com.solsatra.glads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.solsatra.glads.mraid.MRAIDInterstitial;
import com.solsatra.glads.mraid.MRAIDInterstitialListener;
import com.solsatra.glads.mraid.MRAIDNativeFeatureListener;
import com.solsatra.glads.mraid.MRAIDView;

import java.util.Date;

public class MRAIDFullScreen implements MRAIDInterstitialListener, MRAIDNativeFeatureListener {
    private static String logTag = "GLAds-MRAIDFullscreen";
    static MRAIDInterstitial interstitial = null;
    static MRAIDFullScreen instance = null;
    static boolean isShowing = false;

    private static long startTime = 0;

    private static long pauseStartTime = 0;
    private static long pausedDuration = 0;

    private static MRAIDView.TrackingData trackingData = null;


    public static void OnControllerEvent(int ce, double value) {
        if (interstitial == null || interstitial.getMraidView() == null) return;
        interstitial.getMraidView().OnControllerEvent(ce, value);
    }

    /**
     * Builds and sends one tracking event for the current creative. Nothing is sent until
     * mraidNativeFeatureTrackDataLoaded has stored loaded tracking data. Example: a start at 10000
     * ms, a 3000 ms pause and a call at 25500 ms give (25500 - 10000 - 3000) / 1000 = 12 seconds
     * after integer truncation.
     */
    private static void sendTrackingEvent(int eventType, int adsInteraction, int reason, String customTrackingParams) {
        AdTrackingData trackingData = new AdTrackingData();
        int timeSpent = (int) ((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
        if (MRAIDFullScreen.trackingData == null || !MRAIDFullScreen.trackingData.isLoaded) {
            return;
        }

        trackingData.eventType = eventType;
        trackingData.adsInteraction = adsInteraction;
        trackingData.interruptReason = reason;
        // An id that is null or not a decimal integer drops the event too.
        try {
            trackingData.creativeId = Integer.parseInt(MRAIDFullScreen.trackingData.mCreativeId);
            trackingData.campaignId = Integer.parseInt(MRAIDFullScreen.trackingData.mCampainId);
            trackingData.locationId = Integer.parseInt((MRAIDFullScreen.trackingData.mLocationId));
        } catch (NumberFormatException e) {
            return;
        }
        trackingData.adType = 182345;
        trackingData.additionalParams = customTrackingParams;
        trackingData.timeSpent = timeSpent;

        GLAds.trackEvent(trackingData);
    }

    /**
     * The user-close event is sent only while an MRAID view exists. The showing flag and the
     * static references are cleared even when no view exists.
     */
    public static void closeFullScreenAd() {
        if (interstitial != null && interstitial.getMraidView() != null) {
            sendTrackingEvent(165062, 165065, AdCloseReasons.closeReasonUser, "0");
            interstitial.hide();
        }

        isShowing = false;
        destroyFullScreenAd();
    }

    /**
     * Only drops the static references; hiding the interstitial is left to closeFullScreenAd.
     */
    public static void destroyFullScreenAd() {
        interstitial = null;
        instance = null;
        trackingData = null;
    }

    /**
     * Returns true when an MRAID view took the back key by closing from its expanded state, and
     * false when there is no view.
     */
    public static boolean handleBackKey() {
        if (interstitial == null || interstitial.getMraidView() == null) return false;
        interstitial.getMraidView().closeFromExpanded();
        return true;
    }

    public static boolean isInFullScreenAd() {
        return isShowing;
    }

    /**
     * The pause start is recorded even when there is no interstitial, so a later resume() still
     * adds the gap. Example: a pause at 5000 ms and a resume at 8000 ms add 3000 ms to
     * pausedDuration.
     */
    public static void pause() {
        pauseStartTime = System.currentTimeMillis();
        if (interstitial == null || interstitial.getMraidView() == null) return;
        interstitial.getMraidView().onPause();
    }

    public static void resume() {
        // A pauseStartTime of 0 means no pause is open, so a resume with no pause before it adds
        // nothing.
        if (pauseStartTime != 0) {
            pausedDuration += System.currentTimeMillis() - pauseStartTime;
            pauseStartTime = 0;
        }
        if (interstitial == null || interstitial.getMraidView() == null) return;
        interstitial.getMraidView().onResume();
    }

    public static void show(String html, String adsLocation, boolean landscape, String cachedId, String trackingTags) {
        // Refuses a new ad while the state is 1, which mraidInterstitialLoaded sets when it shows
        // an ad, or when there is no parent view. The view work runs later through the parent
        // view's post.
        if (GLAds.fullScreenAdState == 1 || GLAds.getParentView() == null) {
            return;
        }

        GLAds.getParentView().post(new ShowAdRunnable(html, cachedId, trackingTags));
    }

    @Override
    public void mraidInterstitialHide(MRAIDInterstitial interstitial) { //callback
        MRAIDFullScreen.isShowing = false;
        GLAds.cancelFullScreenAd(false, false);
        GLAds.setFullScreenAdState(2, false);
    }

    @Override
    public void mraidInterstitialLoaded(MRAIDInterstitial interstitial) { //callback
        // Shows the ad only if the static reference still has a view, so a load that arrives after
        // destroyFullScreenAd is ignored. If show() throws, the exception is swallowed, but the
        // timers and state 1 are still set.
        if (MRAIDFullScreen.interstitial == null || MRAIDFullScreen.interstitial.getMraidView() == null) return;
        try {
            if (MRAIDFullScreen.interstitial == null) return;
            MRAIDFullScreen.interstitial.show();
        } catch (Exception e) {
        }
        // Timing is also restarted in mraidNativeFeatureTrackDataLoaded, so reported time counts
        // from whichever of the two ran later.
        startTime = System.currentTimeMillis();
        pausedDuration = 0;
        pauseStartTime = 0;
        GLAds.markFullScreenHideRequested();
        // firstShowDate is set only by the first full-screen ad shown, and it is kept after that.
        if (GLAdFullScreen.firstShowDate == null)
            GLAdFullScreen.firstShowDate = new Date();
        GLAds.setFullScreenAdState(1, false);
    }

    @Override
    public void mraidInterstitialReceivedError(WebView view, int errorCode, String description, String failingUrl) { //callback
        // A load error sets state 2 and reports the load-failed code; a missing native method is
        // ignored.
        GLAds.setFullScreenAdState(2, false);
        try {
            GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorLoadFailed);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    @Override
    public void mraidInterstitialShow(MRAIDInterstitial interstitial) { //callback
        MRAIDFullScreen.isShowing = true;
    }

    @Override
    public void mraidInterstitialVisibilityChanged(MRAIDInterstitial interstitial, int visibility) { //callback
        // Becoming visible closes an open pause interval into pausedDuration. Any other visibility
        // opens one, and it overwrites the earlier start if two hides arrive in a row.
        if (visibility == View.VISIBLE) {
            if (pauseStartTime != 0) {
                pausedDuration += System.currentTimeMillis() - pauseStartTime;
                pauseStartTime = 0;
            }
        } else {
            pauseStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Telephone, calendar, SMS and picture requests from the creative are ignored.
     */
    @Override
    public void mraidNativeFeatureCallTel(String url) { //callback
    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) { //callback
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) { //callback
        try {
            // The tracking event is sent before the browser intent starts. Any failure, such as a
            // missing parent view or no activity for the URL, is swallowed.
            sendTrackingEvent(165062, 165064, AdCloseReasons.closeReasonError, "0");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            GLAds.getParentView().getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void mraidNativeFeaturePlayVideo(String url) { //callback
        try {
            sendTrackingEvent(165062, 165064, AdCloseReasons.closeReasonError, "0");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            GLAds.getParentView().getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void mraidNativeFeatureSendSms(String url) { //callback
    }

    @Override
    public void mraidNativeFeatureStorePicture(String url) { //callback
    }

    @Override
    public void mraidNativeFeatureTrackDataLoaded() { //callback
        // Stores the creative's tracking data and restarts timing, so the first event reports
        // about zero seconds spent.
        if (interstitial == null || interstitial.getMraidView() == null) return;
        MRAIDFullScreen.trackingData = interstitial.getMraidView().getMRAIDTrackingData();
        pausedDuration = 0;
        pauseStartTime = 0;
        startTime = System.currentTimeMillis();
        sendTrackingEvent(165062, 165063, AdCloseReasons.closeReasonNone, "0");
    }

    static String[] mraidFeatures =
            new String[]{
                    "calendar",
                    "inlineVideo",
                    "sms",
                    "storePicture",
                    "tel"
            };
}
