/*
 * A runnable that re-adds the banner view to the ads parent view, removing it first if it is
 * already attached so it is not added twice.
 */
package com.solsatra.glads;

final class BannerReattachTask implements Runnable {
    BannerReattachTask() {}

    public void run() {
        /* Re-add the MRAIDView */
        try {
            // A missing banner view throws here, and the catch swallows it, leaving the parent
            // unchanged.
            if (GLAds.getParentView().findViewById(MRAIDBanner.bannerView.getId()) != null)
                GLAds.getParentView().removeView(MRAIDBanner.bannerView);
            GLAds.getParentView().addView(MRAIDBanner.bannerView);
        }
        catch (Exception e) {}
    }
}
