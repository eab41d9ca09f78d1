/*
 * A background thread that requests one banner ad for a location and dispatches the server's
 * reply. It resets the shared GLAdBanner request fields and builds the device query. Before
 * posting it checks the network, the base URL and the game's hide flag, and it checks the hide
 * flag again after the blocking post. A JSON reply with action "show" goes to MRAIDBanner or
 * GLAdBanner depending on its mraid field; other replies hide the banner with a status reason, and
 * no reply shows a placeholder. Every return path calls nativeCacheManagerUnlockBanners, with the
 * cached id on success and an empty string otherwise.
 */
package com.solsatra.glads;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerLoader extends Thread {
    final String location;
    final String cachedId;

    BannerLoader(String location, String cachedId) {
        this.location = location;
        this.cachedId = cachedId;
    }

    public void run() {
        /* Build the banner request URL. */
        String url = (GLAds.glAdsBaseUrl + GLAds.bannerQuery).replace("LOCATION", location);
        // With tracking disabled the request uuid is empty and is left out of the device query.
        GLAdBanner.adRequestUuid = GLAds.trackingEnabled ? SUtils.GenerateUUID() : "";
        GLAdBanner.adsLocation = location;
        GLAdBanner.cachedAdId = "";
        GLAdBanner.startDate = null;
        GLAdBanner.endDate = null;
        GLAdBanner.firstTrackDate = null;

        String deviceId;
        // With cachedId "7" the suffix is "&cached=7&uuid=" followed by the generated id when
        // tracking is on, or just "&cached=7" when it is off.
        if (GLAds.trackingEnabled)
            deviceId = GLAds.getGameDeviceIdentifiers("&cached=" + cachedId + "&uuid=" + GLAdBanner.adRequestUuid);
        else {
            deviceId = GLAds.getGameDeviceIdentifiers("&cached=" + cachedId);
        }

        // When offline, a hidden banner only releases the lock; otherwise the placeholder image
        // for this location is loaded.
        if (!GLAds.isNetworkConnected()) {
            if (GLAds.bannerHidden) {
                GLAds.nativeCacheManagerUnlockBanners("");
            }
            else {
                /* Show placeholder. */
                GLAds.placeholderLoadBannerImage(location);
                GLAds.nativeCacheManagerUnlockBanners("");
            }
            return;
        }

        // Reports state 2 when no base URL is configured.
        if (GLAds.glAdsBaseUrl == null) {
            GLAds.setBannerState(2);
            GLAds.nativeCacheManagerUnlockBanners("");
            return;
        }

        /* If the banner was hidden by the game while waiting, abort the banner loading. */
        if (GLAds.bannerHidden) {
            GLAds.nativeCacheManagerUnlockBanners("");
            return;
        }

        // Called before postForm, so whatever it starts runs alongside the blocking post below.
        GLAds.requestBannerAsync(location, GLAds.bannerTimeoutValue);
        GLAds.trackAdRequest(182344);

        String result = null;

        /* If a banner is to be displayed show it. */
        JSONObject object = null;

        result = GLAds.postForm(url, deviceId, GLAds.bannerTimeoutValue);

        /* If the banner was hidden by the game while waiting, abort the banner loading. */
        if (GLAds.bannerHidden) {
            GLAds.nativeCacheManagerUnlockBanners("");
            return;
        }

        // A null result means postForm got no reply. That path loads a placeholder without setting
        // a banner state, unlike the two JSON failure paths, which both report state 2.
        if (result != null) {
            try {
                // A reply that cannot be parsed becomes null and takes the errorLoadFailed path.
                object = new JSONObject(result);
            } catch (JSONException e) {
                object = null;
            }

            if (object != null) {
                String frameContents = "";
                boolean isMraid = false;
                JSONObject features = null;
                // A missing cached_id or gl_tracking.js defaults to "", so the unlock may receive
                // an empty id.
                String cachedAdId = object.optString("cached_id", "");
                GLAdBanner.cachedAdId = cachedAdId;
                String preloadUrl = object.optString("gl_tracking.js", "");

                /* Release the banner cache lock with the received cached ad id. */
                GLAds.nativeCacheManagerUnlockBanners(cachedAdId);

                // An ad is displayed only for action "show" while the banner is still not hidden.
                // A hide during this step falls through to the hide path below.
                if (object.optString("action", "").equals("show")) {
                    /* Save the tracking data of this ad. */
                    Utils.SaveAdTrackingData(cachedAdId, Utils.AdType.Banner, preloadUrl);
                    GLAds.trackAdResponse(182344);

                    /* Show the banner unless the game hid it while getting info. */
                    if (!GLAds.bannerHidden) {
                        // mraid must be exactly the string "1"; features.use_sound sets the shared
                        // sound flag, which is false when features is absent.
                        isMraid = object.optString("mraid", "0").equals("1");
                        frameContents = object.optString("content", "");

                        if (isMraid) {
                            features = object.optJSONObject("features");
                            if (features != null)
                                GLAds.adUsesSound = features.optBoolean("use_sound");
                            else
                                GLAds.adUsesSound = false;

                            MRAIDBanner.show(frameContents, location, cachedAdId, preloadUrl);
                        }
                        else {
                            GLAdBanner.show(frameContents, location, cachedAdId, preloadUrl);
                        }
                        return;
                    }
                }

                /* Banner wasn't loaded. */
                if (object.optString("action", "").equals("exit")) {
                    String reloadAfter = object.optString("error", null);
                    if (reloadAfter != null) {
                    }
                }

                /* Hide banner. */
                GLAds.markBannerHideRequested();
                // The reply parsed but no ad was shown, so the reason is errorNoResponse and the
                // state is 2.
                GLAds.bannerStatusReason = AdErrorCodes.errorNoResponse;
                GLAds.setBannerState(2);
                GLAds.nativeCacheManagerUnlockBanners("");
                return;
            } else {
                /* Hide banner. */
                GLAds.markBannerHideRequested();
                // The reply was not valid JSON, so the reason is errorLoadFailed and the state is
                // 2.
                GLAds.bannerStatusReason = AdErrorCodes.errorLoadFailed;
                GLAds.setBannerState(2);
                GLAds.nativeCacheManagerUnlockBanners("");
                return;
            }

        } else {
            /* Hide banner. */
            GLAds.markBannerHideRequested();

            /* Show placeholder. */
            GLAds.placeholderLoadBannerImage(location);
            GLAds.nativeCacheManagerUnlockBanners("");
        }
    }
}
