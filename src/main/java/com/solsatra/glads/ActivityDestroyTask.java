/*
 * Clears the full-screen ad's views and cancels the ad when the given activity still holds the
 * ad's container.
 */
package com.solsatra.glads;

import android.app.Activity;

final class ActivityDestroyTask extends Thread {
	final Activity activity;

	ActivityDestroyTask(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		// Only when the destroyed activity still held the ad, i.e. no dismiss ran.
		if (GLAdFullScreen.containerLayout == null || GLAdFullScreen.containerLayout.getContext() != activity)
			return;
		// Uses dropViews rather than teardown, so nothing is stopped or finished here; only the
		// static references are cleared before the cancel.
		PostDismissTask.dropViews();
		GLAds.cancelFullScreenAd(false, false);
	}
}
