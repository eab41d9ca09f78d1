/*
 * Re-applies immersive full-screen flags to the full-screen ad's WebView whenever the system
 * reports the status bar shown again; on one device model, the navigation bar is left visible.
 */
package com.solsatra.glads;

import android.os.Build;
import android.view.View;

final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// The bars came back: the ad page goes full screen again, with the flags setupWebView uses.
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 || GLAdFullScreen.webView == null)
			return;
		// The LAYOUT_ flags keep the page laid out under the bars, so it does not resize when they
		// come and go.
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		if (!Build.MODEL.equals("GT-P7500"))
			flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		GLAdFullScreen.webView.setSystemUiVisibility(flags);
	}
}
