/*
 * A runnable that detaches the banner view from the ads parent view, ignoring any exception.
 */
package com.solsatra.glads;

final class BannerRemoveTask implements Runnable {
    BannerRemoveTask() {}

    public void run() {
        /* Remove the MRAIDView */
        try {
            GLAds.getParentView().removeView(MRAIDBanner.bannerView);
        }
        catch (Exception e) {}
    }
}
