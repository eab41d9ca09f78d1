/*
 * A thread that downloads the banner assets first and then the full screen assets.
 */
package com.solsatra.glads;

final class AdsStartupThread extends Thread {
    AdsStartupThread() {}

    public void run() {
        GLAds.downloadBannerAssets();
        GLAds.downloadFullScreenAssets();
    }
}
