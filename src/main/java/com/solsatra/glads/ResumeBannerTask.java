/*
 * Resumes the banner WebView that PauseBannerTask paused, if it still exists.
 */
package com.solsatra.glads;

final class ResumeBannerTask implements Runnable {
	public void run() {
		if (GLAdBanner.webView != null)
			GLAdBanner.webView.onResume();
	}
}
