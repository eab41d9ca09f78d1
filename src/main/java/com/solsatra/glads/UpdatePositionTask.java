/*
 * Applies GLAdBanner.layoutParams to the banner WebView, if one exists, which moves or resizes it.
 */
package com.solsatra.glads;

final class UpdatePositionTask implements Runnable {
	public void run() {
		if (GLAdBanner.webView != null)
			GLAdBanner.webView.setLayoutParams(GLAdBanner.layoutParams);
	}
}
