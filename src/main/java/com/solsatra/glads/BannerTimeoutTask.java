/*
 * A runnable that polls every 100 ms until the banner hide flag is set or timeoutSeconds elapse.
 * On timeout it destroys the banner and loads the placeholder for the location.
 */
package com.solsatra.glads;

final class BannerTimeoutTask implements Runnable {
    final int timeoutSeconds;
    final String location;

    BannerTimeoutTask(int timeoutSeconds, String location) {
        this.timeoutSeconds = timeoutSeconds;
        this.location = location;
    }

    public void run() {
        /* Wait up to timeoutSeconds seconds for the banner request to finish */
        long startTime = System.currentTimeMillis();
        while (!GLAds.bannerHideRequested) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {}
            // With timeoutSeconds 5 the limit is 5000 ms, or about 50 polls.
            if (System.currentTimeMillis() - startTime >= timeoutSeconds * 1000)
                break;
        }

        // Rechecked after the loop, so a flag set during the last sleep still prevents the timeout
        // handling.
        if (!GLAds.bannerHideRequested) {
            GLAdBanner.destroyBanner();
            GLAds.placeholderLoadBannerImage(location);
        }
    }
}
