/*
 * Sends a controller event to the ad page that holds input by running onControllerEvent(event,
 * value) in it through a javascript: URL.
 */
package com.solsatra.glads;

import android.webkit.WebView;

final class ControllerEventTask implements Runnable {
	final int event;
	final double value;

	ControllerEventTask(int event, double value) {
		this.event = event;
		this.value = value;
	}

	public void run() {
		// The shown full-screen ad has the input, otherwise the banner.
		WebView view = GLAds.fullScreenAdState == 1 ? GLAdFullScreen.webView : GLAdBanner.webView;
		// A null view drops the event, and state 1 with no full-screen view does not fall back to
		// the banner; event 3 with value 0.5 loads "javascript:onControllerEvent(3,0.5)".
		if (view != null)
			view.loadUrl("javascript:onControllerEvent(" + event + "," + value + ")");
	}
}
