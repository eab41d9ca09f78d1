/*
 * Loads the full-screen ad into the given WebView: from GLAdFullScreen.htmlContent against the
 * base URL when cachedId is empty, otherwise from the cached page's URI.
 */
package com.solsatra.glads;

import android.webkit.WebView;

final class StartWebLoadTask extends Thread {
	final WebView view;

	StartWebLoadTask(WebView view) {
		this.view = view;
	}

	public void run() {
		// Started as a thread; the load itself runs on the view's thread.
		if (Thread.currentThread() == this) {
			view.post(this);
			return;
		}
		if ("".equals(GLAdFullScreen.cachedId))
			view.loadDataWithBaseURL(GLAds.getGLAdsBaseURL(), GLAdFullScreen.htmlContent, "text/html", "UTF-8", null);
		else
			view.loadUrl(Utils.getCacheUri(Utils.AdType.FullScreen, GLAdFullScreen.cachedId));
	}
}
