/*
 * A runnable that sends the close command to the current MRAID banner view.
 */
package com.solsatra.glads;

final class BannerCloseTask implements Runnable {
    BannerCloseTask() {}

    public void run() {
        /* Send the close command to the banner view */
        MRAIDBanner.bannerView.sendCloseCommand();
    }
}
