/*
 * A runnable that tears down the MRAID banner, but only when a view exists and a show was
 * requested.
 */
package com.solsatra.glads;

final class BannerDestroyTask implements Runnable {
    BannerDestroyTask() {}

    public void run() {
        /* Destroy the MRAIDView */
        try
        {
            if (MRAIDBanner.bannerView != null && MRAIDBanner.showRequested)
            {
                // A close interaction is tracked only if the banner was visible. Clearing
                // showRequested turns any repeat run into a no-op.
                if (MRAIDBanner.visible)
                {
                    MRAIDBanner.trackBannerEvent(165062, 165064, AdCloseReasons.closeReasonUser, "0");
                }
                MRAIDBanner.showRequested = false;
                MRAIDBanner.sendHideEvents();
                MRAIDBanner.destroyBanner();
            }
        }
        catch (Exception e) {}
    }
}
