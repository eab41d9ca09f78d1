/*
 * A background thread that requests one full screen ad for a location and hands the reply to the
 * MRAID, VAST or plain full screen presenter. It resets the shared GLAdFullScreen request fields
 * and builds the device query. Before the blocking post it checks the network, the base URL and
 * the game's cancel flag, and it checks the cancel flag again afterwards. On the offline and
 * no-reply paths, showOnLoad decides the outcome: when true the game is told through
 * fullScreenAdWillNotDisplayHelper, and when false a fallback is provided for the location. Every
 * return path releases the lock through nativeCacheManagerUnlockFullScreens.
 */
package com.solsatra.glads;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class FullScreenLoader extends Thread {
    final String location;
    final String cachedId;
    final boolean showOnLoad;

    FullScreenLoader(String location, String cachedId, boolean showOnLoad) {
        this.location = location;
        this.cachedId = cachedId;
        this.showOnLoad = showOnLoad;
    }

    public void run() {
        /* Build the full screen ad request URL. */
        String url = (GLAds.glAdsBaseUrl + GLAds.fullScreenQuery).replace("LOCATION", location);
        // With tracking disabled the uuid stays empty and is left out of the device query.
        GLAdFullScreen.adRequestUuid = GLAds.trackingEnabled ? SUtils.GenerateUUID() : "";
        GLAdFullScreen.adsLocation = location;
        GLAdFullScreen.cachedAdId = "";
        GLAdFullScreen.startDate = null;
        GLAdFullScreen.endDate = null;
        GLAdFullScreen.firstShowDate = null;

        String deviceId;

        // With cachedId "3" the suffix is "&cached=3", followed by "&uuid=" and the generated id
        // only when tracking is on.
        if (GLAds.trackingEnabled)
            deviceId = GLAds.getGameDeviceIdentifiers("&cached=" + cachedId + "&uuid=" + GLAdFullScreen.adRequestUuid);
        else {
            deviceId = GLAds.getGameDeviceIdentifiers("&cached=" + cachedId);
        }
        // When offline, a cancelled ad only unlocks; with showOnLoad the game gets errorNotReady,
        // and otherwise the fallback is provided.
        if (!GLAds.isNetworkConnected()) {
            /* If the full screen ad was cancelled, only release the cache lock. */
            if (GLAds.fullScreenCancelRequested) {
                GLAds.nativeCacheManagerUnlockFullScreens("");
            }
            else {
                if (showOnLoad) {
                    try {
                        // The catch lets the unlock below run even if this call raises
                        // UnsatisfiedLinkError, and the same guard surrounds every helper call in
                        // this method.
                        GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorNotReady);
                    }
                    catch (UnsatisfiedLinkError ule) {}

                    GLAds.nativeCacheManagerUnlockFullScreens("");
                    return;
                }
                /* Show placeholder. */
                GLAds.provideFullScreenFallback(location);
                GLAds.nativeCacheManagerUnlockFullScreens("");
            }
            return;
        }

        // With no base URL the state is set to 2 without notifying the game through the helper.
        if (GLAds.glAdsBaseUrl == null) {
            GLAds.setFullScreenAdState(2, false);
            GLAds.nativeCacheManagerUnlockFullScreens("");
            return;
        }

        /* If the full screen ad was hidden by the game while waiting, abort the full screen ad loading. */
        if (GLAds.fullScreenCancelRequested) {
            GLAds.nativeCacheManagerUnlockFullScreens("");
            return;
        }

        // Called before the blocking post, with the interstitial timeout and showOnLoad.
        GLAds.requestFullScreenAsync(location, GLAds.interstitialTimeoutValue, showOnLoad);
        GLAds.trackAdRequest(182345);

        /* If a full screen ad is to be displayed show it. */
        JSONObject object = null;
        // A null result means no reply was received.
        String result = GLAds.postForm(url, deviceId, GLAds.interstitialTimeoutValue);

        /* If the full screen ad was hidden by the game while waiting, abort the full screen ad loading. */
        if (GLAds.fullScreenCancelRequested) {
            GLAds.nativeCacheManagerUnlockFullScreens("");
            return;
        }

        if (result != null) {
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                object = null;
            }

            if (object != null) {
                String frameContents = "";
                boolean isLandscape = false;
                boolean isMraid = false;
                boolean isVAST = false;
                boolean sendVideoCompleteNow = false;
                // cached_id defaults to "", which then becomes the unlock argument.
                String cachedAdId = object.optString("cached_id", "");
                GLAdFullScreen.cachedAdId = cachedAdId;
                String preloadUrl = object.optString("gl_tracking.js", "");

                /* Release the full screen cache lock with the received cached ad id. */
                GLAds.nativeCacheManagerUnlockFullScreens(cachedAdId);

                if (object.optString("action", "").equals("show")) {

                    /* Save the tracking data of this ad. */
                    Utils.SaveAdTrackingData(cachedAdId, Utils.AdType.FullScreen, preloadUrl);

                    /* If an MRAID banner is currently expanded, give up and report an error. */
                    if (MRAIDBanner.isExpanded()) {
                        /* Notify that no full screen ad will be displayed at this point in time. */
                        GLAds.markFullScreenHideRequested();
                        // An expanded MRAID banner blocks the full screen ad. State 2 and
                        // errorExpanded are reported after the tracking data has already been
                        // saved, and no response is tracked.
                        GLAds.setFullScreenAdState(2, false);
                        try {
                            GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorExpanded);
                        }
                        catch (UnsatisfiedLinkError ule) {}
                        GLAds.nativeCacheManagerUnlockFullScreens("");

                        return;
                    }

                    // The response is tracked only after the expanded-banner check has passed.
                    GLAds.trackAdResponse(182345);

                    // mraid and vast must each be exactly "1"; any orientation other than
                    // "landscape", including none, leaves isLandscape false.
                    isMraid = object.optString("mraid", "0").equals("1");
                    isVAST = object.optString("vast", "0").equals("1");
                    frameContents = object.optString("content", "");
                    isLandscape = object.optString("orientation", "").equals("landscape");
                    JSONObject features = null;
                    features = object.optJSONObject("features");
                    if (features != null) {
                        // send_video_complete also sets GLAdFullScreen.skipped; without features,
                        // both skipped and the sound flag are false.
                        sendVideoCompleteNow = features.optBoolean("send_video_complete");
                        GLAdFullScreen.skipped = sendVideoCompleteNow;
                        GLAds.adUsesSound = features.optBoolean("use_sound");
                    }
                    else {
                        GLAdFullScreen.skipped = false;
                        GLAds.adUsesSound = false;
                    }

                    /* Show the ad unless the game cancelled it while getting info. */
                    if (!GLAds.fullScreenCancelRequested) {
                        // mraid wins when both flags are "1", and when neither is set the plain
                        // GLAdFullScreen loader is used.
                        if (isMraid) {
                            MRAIDFullScreen.show(frameContents, location, isLandscape, cachedAdId, preloadUrl);
                        }
                        else if (isVAST) {
                            JSONObject reward = null;
                            boolean shouldReward = false;
                            int creative_id = 0;
                            int campaignId = 0;
                            int zoneId = 0;
                            String currency = null;

                            reward = object.optJSONObject("info");
                            if (reward != null) {
                                creative_id = reward.optInt("creative_id", 0);
                                campaignId = reward.optInt("campaign_id", 0);
                                zoneId = reward.optInt("location_id", 0);
                                currency = reward.optString("currency", null);
                                // A reward is given only when info.reward is true and a currency
                                // is present, so reward true without a currency gives shouldReward
                                // false. With info missing, zeros and no reward are sent.
                                shouldReward = reward.optBoolean("reward", false) && (currency != null);
                            }

                            VASTFullScreen.showVast(frameContents, creative_id, campaignId, zoneId, shouldReward, currency);
                        } else {
                            GLAdFullScreen.startLoad(frameContents, location, isLandscape, cachedAdId, preloadUrl);
                        }
                        return;
                    }
                }

                /* Full screen ad wasn't loaded. */
                if (object.optString("action", "").equals("exit")) {
                    String reloadAfter = object.optString("error", null);
                    if (reloadAfter != null) {
                    }
                }

                /* Hide full screen ad. */
                GLAds.markFullScreenHideRequested();
                // A parsed reply with no ad shown, including a cancel during the step above,
                // reports state 2 and errorNoResponse whatever showOnLoad is.
                GLAds.setFullScreenAdState(2, false);
                try {
                    GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorNoResponse);
                }
                catch (UnsatisfiedLinkError ule) {}
                GLAds.nativeCacheManagerUnlockFullScreens("");
            } 
            else {
                /* Hide full screen ad. */
                GLAds.markFullScreenHideRequested();
                // The reply could not be parsed, so state 2 and errorLoadFailed are reported.
                GLAds.setFullScreenAdState(2, false);
                try {
                    GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorLoadFailed);
                }
                catch (UnsatisfiedLinkError ule) {}
                GLAds.nativeCacheManagerUnlockFullScreens("");
            }
        } 
        else {
            // With no reply and no showOnLoad, the fallback is provided and no state is set. With
            // showOnLoad, the game gets state 2 and errorFallback.
            if (!showOnLoad) {
                GLAds.markFullScreenHideRequested();
                /* Show placeholder. */
                GLAds.provideFullScreenFallback(location);
            }
            else {
                /* Hide full screen ad. */
                GLAds.markFullScreenHideRequested();
                GLAds.setFullScreenAdState(2, false);
                try {
                    GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorFallback);
                }
                catch (UnsatisfiedLinkError ule) {}
            }
            GLAds.nativeCacheManagerUnlockFullScreens("");           
        }
    }
}
