/*
 * Replaces MRAIDFullScreen's static instance and interstitial with new ones built from the given
 * HTML, cached id and script in the parent view's context. The new instance fills both of the last
 * two constructor arguments.
 */
package com.solsatra.glads;

import com.solsatra.glads.mraid.MRAIDInterstitial;

final class ShowAdRunnable implements Runnable {
	final String html;
	final String cachedId;
	final String js;

	ShowAdRunnable(String html, String cachedId, String js) {
		this.html = html;
		this.cachedId = cachedId;
		this.js = js;
	}

	public void run() {
		// The interstitial reports its load to the instance, which then shows it.
		MRAIDFullScreen.instance = new MRAIDFullScreen();
		MRAIDFullScreen.interstitial = new MRAIDInterstitial(GLAds.getParentView().getContext(), null, html, cachedId, js,
				MRAIDFullScreen.mraidFeatures, MRAIDFullScreen.instance, MRAIDFullScreen.instance);
	}
}
