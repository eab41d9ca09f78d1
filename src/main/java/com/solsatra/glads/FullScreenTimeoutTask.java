/*
 * A runnable that polls every 10 ms until the full screen hide flag is set or timeoutSeconds
 * elapse. On timeout it calls postToParent and releases the full screen cache lock. Without
 * showOnLoad it then provides the fallback; with showOnLoad it reports state 2 and errorNotReady
 * instead.
 */
package com.solsatra.glads;

final class FullScreenTimeoutTask implements Runnable {
    final int timeoutSeconds;
    final boolean showOnLoad;
    final String location;

    FullScreenTimeoutTask(int timeoutSeconds, boolean showOnLoad, String location) {
        this.timeoutSeconds = timeoutSeconds;
        this.showOnLoad = showOnLoad;
        this.location = location;
    }

    public void run() {
        /* Wait up to timeoutSeconds seconds for the full screen ad request to finish */
        long startTime = System.currentTimeMillis();
        while (!GLAds.fullScreenHideRequested) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {}
            // With timeoutSeconds 3 the limit is 3000 ms, checked after each sleep.
            if (System.currentTimeMillis() - startTime >= timeoutSeconds * 1000)
                break;
        }

        // Rechecked after the loop, so a flag set during the final sleep suppresses the timeout
        // handling.
        if (!GLAds.fullScreenHideRequested) {
            GLAdFullScreen.postToParent();
            GLAds.nativeCacheManagerUnlockFullScreens("");
            if (!showOnLoad) {
                GLAds.provideFullScreenFallback(location);
            }
            else {
                GLAds.setFullScreenAdState(2, false);
                try {
                    GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorNotReady);
                }
                catch (UnsatisfiedLinkError ule) {}
            }
        }
    }
}
