/*
 * Background thread that posts the init request with the device identifiers and downloads banner
 * and full-screen assets. Only after both downloads does it mark the SDK active.
 */
package com.solsatra.glads;

final class ConfigRequestThread extends Thread {
	@Override
	public void run() {
		GLAds.postForm(GLAds.glAdsBaseUrl + GLAds.initQuery, GLAds.getGameDeviceIdentifiers(), -1);
		GLAds.downloadBannerAssets();
		GLAds.downloadFullScreenAssets();
		GLAds.active = true;
	}
}
