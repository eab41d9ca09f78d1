/*
 * Stops the banner's loading and sets it GONE; unlike DestroyBannerTask, it keeps the view for a
 * later show.
 */
package com.solsatra.glads;

import android.view.View;

final class HideBannerTask implements Runnable {
	public void run() {
		if (GLAdBanner.webView == null)
			return;
		GLAdBanner.webView.stopLoading();
		GLAdBanner.webView.setVisibility(View.GONE);
	}
}
