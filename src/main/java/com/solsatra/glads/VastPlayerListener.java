/*
 * Routes VASTPlayer events into the full-screen VAST flow. Ready starts playback and sets state 1,
 * error sets state 2 and reports the failure, and clicks and tracking events go to
 * VASTFullScreen's static handlers.
 */
package com.solsatra.glads;

import com.solsatra.glads.vast.VASTPlayer;
import com.solsatra.glads.vast.model.TRACKING_EVENTS_TYPE;

final class VastPlayerListener implements VASTPlayer.VASTPlayerListener {
	VastPlayerListener(VASTFullScreen owner) {
	}

	@Override
	public void vastReady() {
		VASTFullScreen.player.play();
		GLAds.markFullScreenHideRequested();
		GLAds.setFullScreenAdState(1, false);
		new GameLoopTask().execute();
	}

	@Override
	public void vastError(int error) {
		// Reported as FullScreenLoader reports an ad that failed to load; the failed ad is over.
		VASTFullScreen.instance = null;
		GLAds.markFullScreenHideRequested();
		GLAds.setFullScreenAdState(2, false);
		// An UnsatisfiedLinkError from the native report is caught, so the cache unlock below
		// still runs.
		try {
			GLAds.fullScreenAdWillNotDisplayHelper(AdErrorCodes.errorLoadFailed);
		}
		catch (UnsatisfiedLinkError ule) {}
		GLAds.nativeCacheManagerUnlockFullScreens("");
	}

	@Override
	public void vastClick() {
		VASTFullScreen.sendClickEvent();
	}

	@Override
	public void vastTrackingEvent(TRACKING_EVENTS_TYPE event) {
		if (event == TRACKING_EVENTS_TYPE.pause) {
			VASTFullScreen.onVastActivityPause();
		} else if (event == TRACKING_EVENTS_TYPE.resume) {
			VASTFullScreen.onVastActivityResume();
		} else {
			VASTFullScreen.handleGLOTTracking(event);
			// A close is tracked first and then closes the ad; pause and resume go to their own
			// handlers and are not passed to handleGLOTTracking.
			if (event == TRACKING_EVENTS_TYPE.close)
				VASTFullScreen.closeDefault();
		}
	}
}
