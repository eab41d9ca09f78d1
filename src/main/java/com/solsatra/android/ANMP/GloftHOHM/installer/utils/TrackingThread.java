/*
 * Sends one tracking request on its own thread and holds Tracker.lock for the whole send, so
 * requests go out one at a time through the shared Tracker.device and Tracker.player. The built
 * URL also serves as a preference key under "MainActivityTInfo", which marks that URL as sent once
 * a request succeeds.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer.utils;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.XPlayer;

final class TrackingThread extends Thread {

    final int category;
    final int action;
    final boolean sendOnce;
    final boolean checkPrevious;
    final String label;

    TrackingThread(int category, int action, boolean sendOnce, boolean checkPrevious, 
            String label) {
        this.category = category;
        this.action   = action;
        this.sendOnce = sendOnce;
        this.checkPrevious = checkPrevious;
        this.label    = label;
    }

    @Override
    public void run() {
        synchronized (Tracker.lock) {
            String trackUrl = Tracker.buildTrackingUrl(category, action, sendOnce, checkPrevious, label);

            // When action is 0 and checkPrevious is set, a URL already stored as sent is skipped
            // and no request is made.
            if (action == 0 && checkPrevious &&
                    SUtils.getPreferenceBoolean(trackUrl, false, "MainActivityTInfo")) {
                return; // Already tracked
            }

            // A new Device and XPlayer are built for each send and stored on Tracker, so other
            // code holding the lock sees the current player.
            Tracker.device = new Device();
            Tracker.device.init(Tracker.context);

            Tracker.player = new XPlayer(Tracker.device);
            Tracker.player.sendRequest(trackUrl);

            // Polls every 100 ms until the player finishes; an interrupt is swallowed and polling
            // goes on.
            while (!Tracker.player.isCompleted()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {}
            }

            // Only an error code of 0 stores the URL as sent, so a failed send is not skipped by a
            // later check.
            if (XPlayer.getLastErrorCode() == 0) {
                SUtils.setPreference(trackUrl, true, "MainActivityTInfo");
            }

            Tracker.player = null;
        }
    }

}
