/*
 * Keeps the view that is set as the ad container and gives the cache directory path that the
 * offline ad stores build their folders under.
 */
package com.solsatra.glads;

import android.view.ViewGroup;

/** The view that holds the ads, and the cache directory of its context. */
class AndroidDevice {

	/**
	 * Null until SetContainer is called; a later call replaces it.
	 */
	private static ViewGroup container = null;

	static void SetContainer(ViewGroup view) {
		container = view;
	}

	static String GetCachePath() {
		// Before a container is set, the SDK context is used.
		if (container != null)
			return container.getContext().getCacheDir().getAbsolutePath();
		return Utils.getContext().getCacheDir().getAbsolutePath();
	}
}
