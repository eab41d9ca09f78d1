/*
 * A runnable that applies the shared banner layout parameters to the banner view, if one exists.
 */
package com.solsatra.glads;

final class BannerLayoutTask implements Runnable {
    BannerLayoutTask() {}

    public void run() {
        if (MRAIDBanner.bannerView != null )
            MRAIDBanner.bannerView.setLayoutParams(MRAIDBanner.layoutParams);
    }
}
