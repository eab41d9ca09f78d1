/*
 * Stand-in for the MRAID ad-rendering SDK's view listener: what an MRAIDView reports to its owner.
 */
package com.solsatra.glads.mraid;

import android.webkit.WebView;

public interface MRAIDViewListener {
	void mraidViewLoaded(MRAIDView view);

	void mraidViewExpand(MRAIDView view);

	void mraidViewClose(MRAIDView view);

	boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY);

	void mraidViewReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void mraidViewVisibilityChanged(int visibility);
}
