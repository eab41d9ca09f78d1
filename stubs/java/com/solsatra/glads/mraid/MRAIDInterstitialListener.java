/*
 * Stand-in for the MRAID ad-rendering SDK's interstitial listener: what an MRAIDInterstitial
 * reports to its owner.
 */
package com.solsatra.glads.mraid;

import android.webkit.WebView;

public interface MRAIDInterstitialListener {
	void mraidInterstitialLoaded(MRAIDInterstitial interstitial);

	void mraidInterstitialShow(MRAIDInterstitial interstitial);

	void mraidInterstitialHide(MRAIDInterstitial interstitial);

	void mraidInterstitialReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void mraidInterstitialVisibilityChanged(MRAIDInterstitial interstitial, int visibility);
}
