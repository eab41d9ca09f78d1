/*
 * Runs once after the delay and calls finish on the MyVideoView it was given.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * MyVideoView's hideTask: the splash delay is over, so the splash ends and the game resumes.
 */
class SplashTimeoutTask implements Runnable {
    final MyVideoView activity;

    SplashTimeoutTask(MyVideoView a) {
        activity = a;
    }

    public void run() {
        activity.finish();
    }
}
