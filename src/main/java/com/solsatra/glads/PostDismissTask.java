/*
 * Ends a full-screen ad: run tears the ad down and then schedules GLAdFullScreen's reset.
 * PostToParentTask calls teardown alone, and ActivityDestroyTask calls only dropViews, so neither
 * of those schedules the reset.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.view.ViewGroup;

final class PostDismissTask implements Runnable {
	public void run() {
		teardown();
		GLAdFullScreen.scheduleReset();
	}

	/** Stops the video and the page, closes what holds them and drops the views. */
	static void teardown() {
		if (GLAdFullScreen.videoView != null)
			GLAdFullScreen.videoView.stopPlayback();
		if (GLAdFullScreen.webView != null)
			GLAdFullScreen.webView.stopLoading();
		ViewGroup container = GLAdFullScreen.containerLayout;
		if (container != null) {
			// A container built inside a GLAdFullScreen activity goes away by finishing that
			// activity; any other container is detached from its parent, and one with no parent is
			// left alone.
			if (container.getContext() instanceof GLAdFullScreen)
				((Activity) container.getContext()).finish();
			else if (container.getParent() != null)
				((ViewGroup) container.getParent()).removeView(container);
		}
		dropViews();
	}

	/** Drops the ad's views and video state (webViewCreated false). */
	static void dropViews() {
		GLAdFullScreen.webView = null;
		GLAdFullScreen.containerLayout = null;
		GLAdFullScreen.videoView = null;
		GLAdFullScreen.videoOverlayLayout = null;
		GLAdFullScreen.videoPlaying = false;
		GLAdFullScreen.webViewCreated = false;
	}
}
