/*
 * track starts a new TrackingThread for each hit and returns at once, so the caller never waits on
 * the network. buildTrackingUrl turns the same five arguments and the device identifiers into one
 * GET address under TRACKING_URL. The static fields are state shared across all hits.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer.utils;

import android.content.Context;
import android.net.Uri;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.XPlayer;

/** Sends tracking hits, one TrackingThread each, to the tracking address. */
public class Tracker {

    static final String TRACKING_URL = "https://ads.publisher.example/redir/";

    public static Context context;
    /**
     * A single lock object for the whole class, shared by every hit.
     */
    static final Object lock = new Object();
    static Device device;
    static XPlayer player;

    public static void track(int category, int action, boolean sendOnce, boolean checkPrevious, String label) {
        // Each call costs one thread; there is no queue or limit on how many run at once.
        new TrackingThread(category, action, sendOnce, checkPrevious, label).start();
    }

    /**
     * The hit's GET URL. It holds nothing that changes between launches, because a sent URL is kept
     * as the mark that the hit went out.
     */
    static String buildTrackingUrl(int category, int action, boolean sendOnce, boolean checkPrevious, String label) {
        // appendQueryParameter percent-encodes each value, so a label containing spaces or '&'
        // stays one parameter. Category 2, action 5 with sendOnce true gives
        // category=2&action=5&send_once=1.
        return Uri.parse(TRACKING_URL).buildUpon()
                .appendQueryParameter("game", "HOHM")
                .appendQueryParameter("category", String.valueOf(category))
                .appendQueryParameter("action", String.valueOf(action))
                .appendQueryParameter("send_once", sendOnce ? "1" : "0")
                .appendQueryParameter("check_previous", checkPrevious ? "1" : "0")
                .appendQueryParameter("label", label)
                .appendQueryParameter("udid", Device.getDeviceId())
                .appendQueryParameter("androidid", Device.getAndroidId())
                .appendQueryParameter("hdidfv", Device.getHDIDFV())
                .build().toString();
    }
}
