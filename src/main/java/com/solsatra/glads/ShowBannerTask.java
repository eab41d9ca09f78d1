/*
 * Makes sure the banner WebView exists, then loads the ad either from the cache when a cached id
 * is given, or from the HTML string against the SDK's base URL.
 */
package com.solsatra.glads;

import android.text.TextUtils;

final class ShowBannerTask implements Runnable {
	final String cachedId;
	final String html;

	ShowBannerTask(String cachedId, String html) {
		this.cachedId = cachedId;
		this.html = html;
	}

	public void run() {
		GLAdBanner.createWebView();
		if (GLAdBanner.webView == null)
			return;
		// AdWebViewClient.onPageFinished shows the page and sets state 1.
		if (!TextUtils.isEmpty(cachedId))
			GLAdBanner.webView.loadUrl(Utils.getCacheUri(Utils.AdType.Banner, cachedId));
		else
			GLAdBanner.webView.loadDataWithBaseURL(GLAds.getGLAdsBaseURL(), html, "text/html", "UTF-8", null);
	}
}
