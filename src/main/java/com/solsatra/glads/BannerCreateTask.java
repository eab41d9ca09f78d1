/*
 * A runnable that replaces the current MRAID banner view with a new one for the given URL and adds
 * it, hidden, to the ads parent view. It removes and destroys the old view, lays the banner out
 * again and clears the tracking data before building the new view.
 */
package com.solsatra.glads;

import android.view.View;

import com.solsatra.glads.mraid.MRAIDView;

final class BannerCreateTask implements Runnable {
    final String url;
    final MRAIDBanner bannerOwner;

    BannerCreateTask(String url, MRAIDBanner bannerOwner) {
        this.url = url;
        this.bannerOwner = bannerOwner;
    }

    public void run() {
        /* Remove any current banner */
        if (MRAIDBanner.bannerView != null ) {
            GLAds.getParentView().removeView(MRAIDBanner.bannerView);
        }

        MRAIDBanner.destroyBanner();

        MRAIDBanner.layoutBanner();

        MRAIDBanner.trackingData = null;

        // The owner fills both listener arguments; the view starts as GONE, so adding it shows
        // nothing yet.
        MRAIDBanner.bannerView = new MRAIDView(GLAds.getParentView().getContext(), null, url, MRAIDBanner.bannerHash, MRAIDBanner.bannerTag, Utils.AdType.Banner, MRAIDBanner.supportedFeatures, bannerOwner, bannerOwner);
        MRAIDBanner.bannerView.setLayoutParams(MRAIDBanner.layoutParams);
        MRAIDBanner.bannerView.setVisibility(View.GONE);
        GLAds.getParentView().addView(MRAIDBanner.bannerView);    }
}
