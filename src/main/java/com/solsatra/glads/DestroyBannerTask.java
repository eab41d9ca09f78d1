/*
 * Removes the banner WebView from the parent view, destroys it and clears the banner's static
 * state.
 */
package com.solsatra.glads;

final class DestroyBannerTask implements Runnable {
	public void run() {
		if (GLAdBanner.webView == null)
			return;
		// The next show creates a new view.
		GLAds.getParentView().removeView(GLAdBanner.webView);
		GLAdBanner.webView.destroy();
		GLAdBanner.webView = null;
		GLAdBanner.created = false;
	}
}
