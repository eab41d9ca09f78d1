/*
 * Runs the native method check, then reads the default WebView user-agent string and stores it
 * URL-encoded as UTF-8 in GLAds.userAgent. The temporary WebView is then destroyed. Any exception
 * leaves userAgent unchanged.
 */
package com.solsatra.glads;

import android.webkit.WebView;

import java.net.URLEncoder;

final class UserAgentFetcher implements Runnable {
	@Override
	public void run() {
		try {
			GLAds.nativeCheckGLAdsMethods();
			WebView w = new WebView(Utils.getContext());
			GLAds.userAgent = URLEncoder.encode(w.getSettings().getUserAgentString(), "UTF-8");
			w.destroy();
		} catch (Exception e) {
		}
	}
}
