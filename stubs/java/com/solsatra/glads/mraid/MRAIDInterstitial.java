/*
 * Stand-in for the MRAID ad-rendering SDK's MRAIDInterstitial: a full-screen MRAIDView laid on the
 * game's overlay (GLAds' parent view) while shown. Its view's load, close, errors and visibility go to the listener.
 */
package com.solsatra.glads.mraid;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.glads.GLAds;
import com.solsatra.glads.Utils;

public class MRAIDInterstitial implements MRAIDViewListener {
	private final MRAIDView mraidView;
	private final MRAIDInterstitialListener listener;
	private boolean hidden = false;

	public MRAIDInterstitial(Context context, String baseUrl, String data, String hash, String tag, String[] features,
			MRAIDInterstitialListener listener, MRAIDNativeFeatureListener nativeListener) {
		this.listener = listener;
		mraidView = new MRAIDView(context, baseUrl, data, hash, tag, Utils.AdType.FullScreen, features, this,
				nativeListener);
	}

	public MRAIDView getMraidView() {
		return mraidView;
	}

	public void show() {
		GLAds.getParentView().addView(mraidView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listener.mraidInterstitialShow(this);
	}

	/** Once only: the listener's own clean-up hides the ad again. */
	public void hide() {
		if (hidden)
			return;
		hidden = true;
		if (mraidView.getParent() != null)
			((ViewGroup) mraidView.getParent()).removeView(mraidView);
		mraidView.destroy();
		listener.mraidInterstitialHide(this);
	}

	@Override
	public void mraidViewLoaded(MRAIDView view) {
		listener.mraidInterstitialLoaded(this);
	}

	@Override
	public void mraidViewExpand(MRAIDView view) {
	}

	@Override
	public void mraidViewClose(MRAIDView view) {
		hide();
	}

	@Override
	public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY) {
		return false;
	}

	@Override
	public void mraidViewReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		listener.mraidInterstitialReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void mraidViewVisibilityChanged(int visibility) {
		listener.mraidInterstitialVisibilityChanged(this, visibility);
	}
}
