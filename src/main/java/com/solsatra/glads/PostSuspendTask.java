/*
 * Suspends the full-screen ad's WebView through GLAdFullScreen.suspendWebView, doing nothing when
 * none exists.
 */
package com.solsatra.glads;

final class PostSuspendTask implements Runnable {
	public void run() {
		if (GLAdFullScreen.webView != null)
			GLAdFullScreen.suspendWebView(GLAdFullScreen.webView);
	}
}
