/*
 * Handles one VAST full-screen video ad at a time through static fields. showVast posts a
 * ShowVastRunnable to the parent view. The constructor stores the creative, campaign and location
 * ids and the reward settings, resets the per-ad flags, then builds a VASTPlayer and loads the
 * XML. Player events arrive in handleGLOTTracking, which sends start and close tracking and grants
 * the reward on close only after a complete event. Time spent is counted in whole seconds from the
 * start event minus pausedDuration.
 */
package com.solsatra.glads;

import android.annotation.SuppressLint;

import com.solsatra.glads.vast.VASTPlayer;
import com.solsatra.glads.vast.model.TRACKING_EVENTS_TYPE;

import java.util.Date;

/** Handles VAST full screen ads. */
public class VASTFullScreen {
	@SuppressWarnings("unused")
	static String logTag = "GLAds VAST";

	//vast player
	static VASTPlayer player = null;
	static VASTFullScreen instance = null;

	private static int creativeId,campaignId,locationId;
	private static boolean active = false;
	private static long startTime = 0;
	private static long pausedDuration = 0;
	private static long pauseStartTime = 0;
	private static boolean completed = false;
	private static boolean clicked = false;
	private static boolean closed = false;
	static boolean rewardEnabled;
	private static String rewardProfile;


	VASTFullScreen(String _vastXml, int _creativeId, int _campaignId, int _locationId, boolean _rewardEnabled, String _rewardProfile){
		creativeId = _creativeId;
		campaignId = _campaignId;
		locationId = _locationId;
		rewardEnabled = _rewardEnabled;
		rewardProfile = _rewardProfile;
		completed = false;
		clicked = false;
		pausedDuration = 0;
		pauseStartTime = 0;
		closed = false;

		initialize();
		// Needs a non-null parent view; showVast checks this before posting.
		player = new VASTPlayer(GLAds.getParentView().getContext(), new VastPlayerListener(this));
		player.loadVideoWithData(_vastXml);
	}

	/** Closes the interstitial ad. */
	static void dismiss() {
		// Does nothing once finish has cleared instance.
		if(instance != null) {
			VASTFullScreen.closeDefault();
		}
	}

	static void showVast(String _vastXml, int _creativeId, int _campaignId, int _locationId, boolean _rewardEnabled, String _rewardProfile) {

		// The same guard as in MRAIDFullScreen.show: no new ad while the state is 1 or while there
		// is no parent view.
		if (GLAds.fullScreenAdState == 1 || GLAds.getParentView() == null) {
			return;
		}

		GLAds.getParentView().post(new ShowVastRunnable(_vastXml, _creativeId, _campaignId, _locationId, _rewardEnabled, _rewardProfile));
	}


	/** Called when the Vast ad is closed . */
	static void finish(boolean animated) {
		// Clears instance and active before cancelling, so a dismiss() that arrives afterwards
		// does nothing.
		instance = null;
		active = false;

		GLAds.cancelFullScreenAd(animated, false);
	}

	/**
	 * Closes the interstitial ad without animation.
	 */
	static void closeDefault() {
		VASTFullScreen.close(false);
	}

	/**
	 * Shutdown the interstitial ad.
	 * 
	 * @param animated passed on to {@code GLAds.cancelFullScreenAd}
	 */
	static void close(boolean animated) {
		finish(animated);
	}


	private static void trackPause() {
		// A pause that follows a click sends no auto-interrupt event, because the click event has
		// already been sent.
		if (!clicked) {
			AdTrackingData trackingData = new AdTrackingData();
			trackingData.eventType = 165062;
			trackingData.adsInteraction = 165064;
			trackingData.interruptReason = AdCloseReasons.closeReasonAuto;
			trackingData.creativeId = creativeId;
			trackingData.campaignId = campaignId;
			trackingData.locationId = locationId;
			trackingData.adType = 182346;
			trackingData.additionalParams = "0";
			trackingData.timeSpent = (int) ((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
			GLAds.trackEvent(trackingData);
		}
	}


	/** Initializes the interstitial ad. */
	@SuppressLint("NewApi")
	static void initialize() {
		// Only sets active to true, and only when there is a parent view; finish is what clears
		// it.
		if (!active && GLAds.getParentView() != null) {
			active = true;
		}
	}

	public static void handleGLOTTracking(TRACKING_EVENTS_TYPE type) {
		if (GLAdFullScreen.firstShowDate == null)
			GLAdFullScreen.firstShowDate = new Date();
		AdTrackingData trackingData = new AdTrackingData();
		trackingData.adType = 182346;
		trackingData.campaignId = campaignId;
		trackingData.creativeId = creativeId;
		trackingData.locationId = locationId;
		trackingData.additionalParams = "0";
		trackingData.eventType = 165062;
		// Only start and close send an event. A complete event just records completion, and any
		// other type returns without tracking.
		switch (type) {
			case start:
				trackingData.interruptReason = AdCloseReasons.closeReasonNone;
				trackingData.timeSpent = 0;
				trackingData.adsInteraction = 165063;
				// The start event resets the clock, so time spent counts from playback start, not
				// from construction.
				startTime = System.currentTimeMillis();
				break;
			case close:
				trackingData.timeSpent = (int) ((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
				closed = true;
				// A close after a complete event counts as a finished view with no interrupt and
				// may grant the reward. A close before completion is reported as a user interrupt
				// and grants nothing.
				if (completed) {
					trackingData.adsInteraction = 165065;
					trackingData.interruptReason = AdCloseReasons.closeReasonNone;
					if (rewardEnabled)
						GLAds.checkProfileForReward(rewardProfile, true);
				}
				else {
					trackingData.adsInteraction = 165064;
					trackingData.interruptReason = AdCloseReasons.closeReasonUser;
				}
				break;
			case complete:
				completed = true;
				return;
			default:
				return;
		}
		GLAds.trackEvent(trackingData);
	}

	public static void onVastActivityPause() {
		// Once the ad has been closed, a pause sends no auto-interrupt event.
		if (!closed) {
			trackPause();
		}
		// clicked is cleared here, so only the first pause after a click is skipped.
		clicked = false;
		pauseStartTime = System.currentTimeMillis();
	}

	public static void onVastActivityResume() {
		// Adds the time since the last pause. Example: a pause at 20000 ms and a resume at 26000
		// ms add 6000 ms. A close at 40000 ms after a start at 10000 ms then reports (40000 -
		// 10000 - 6000) / 1000 = 24 seconds.
		if (pauseStartTime != 0) {
			pausedDuration += System.currentTimeMillis() - pauseStartTime;
		}
	}

	public static void sendClickEvent() {
		// Marks the ad as clicked before sending, so the next activity pause does not also report
		// an auto-interrupt.
		clicked = true;
		AdTrackingData trackingData = new AdTrackingData();
		trackingData.eventType = 165062;
		trackingData.adsInteraction = 165064;
		trackingData.interruptReason = AdCloseReasons.closeReasonError;
		trackingData.creativeId = creativeId;
		trackingData.campaignId = campaignId;
		trackingData.locationId = locationId;
		trackingData.adType = 182346;
		trackingData.additionalParams = "0";
		trackingData.timeSpent = (int) ((System.currentTimeMillis() - startTime - pausedDuration) / 1000);
		GLAds.trackEvent(trackingData);
	}

}
