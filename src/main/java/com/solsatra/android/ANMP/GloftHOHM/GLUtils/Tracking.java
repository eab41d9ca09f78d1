/*
 * Forwards launch tracking to the installer's Tracker. init must run after SUtils has a context,
 * because it copies the context at that moment and a later setContext does not reach the tracker.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import com.solsatra.android.ANMP.GloftHOHM.installer.utils.Tracker;

/** The game's launch tracking, sent through the installer's Tracker. */
public class Tracking {

    /** Hands the tracker the app context its sends use. */
    public static void init() {
        Tracker.context = SUtils.getContext();
    }

    /**
     * The first-launch hit (action 0) of the given launch category. It is checked against the hits
     * already sent, so it goes out once per install.
     */
    public static void onLaunchGame(int category) {
        Tracker.track(category, 0, true, true, "launch");
    }
}
