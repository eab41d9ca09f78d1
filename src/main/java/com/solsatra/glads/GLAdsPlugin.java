/*
 * Connects GLAds to the host plugin lifecycle. On start it gives the host layout to GLAds and
 * AndroidDevice as their container, and it forwards pause, resume and pre-native-pause to GLAds.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.plugins.PluginListener;

public class GLAdsPlugin implements PluginListener {

	@Override
	public void onPluginStart(Activity activity, ViewGroup layout) {
		GLAds.setParentView(layout);
		AndroidDevice.SetContainer(layout);
	}

	@Override
	public void onPause() {
		GLAds.pause();
	}

	@Override
	public void onResume() {
		GLAds.resume();
	}

	@Override
	public void onPluginStop() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onPreNativePause() {
		GLAds.onPreNativePause();
	}

}
