/*
 * Pauses the banner WebView with onPause when one exists; ResumeBannerTask undoes it.
 */
package com.solsatra.glads;

final class PauseBannerTask implements Runnable {
	public void run() {
		if (GLAdBanner.webView != null)
			GLAdBanner.webView.onPause();
	}
}
