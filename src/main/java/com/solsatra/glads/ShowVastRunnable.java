/*
 * Carries a VAST document with its creative, campaign, location and reward settings to the thread
 * that runs it. There, a new VASTFullScreen built from them replaces VASTFullScreen.instance,
 * which VastPlayerListener.vastError later sets back to null.
 */
package com.solsatra.glads;

final class ShowVastRunnable implements Runnable {
	final String vastXml;
	final int creativeId;
	final int campaignId;
	final int locationId;
	final boolean rewardEnabled;
	final String rewardProfile;

	ShowVastRunnable(String vastXml, int creativeId, int campaignId, int locationId, boolean rewardEnabled, String rewardProfile) {
		this.vastXml = vastXml;
		this.creativeId = creativeId;
		this.campaignId = campaignId;
		this.locationId = locationId;
		this.rewardEnabled = rewardEnabled;
		this.rewardProfile = rewardProfile;
	}

	public void run() {
		VASTFullScreen.instance = new VASTFullScreen(vastXml, creativeId, campaignId, locationId, rewardEnabled, rewardProfile);
	}
}
