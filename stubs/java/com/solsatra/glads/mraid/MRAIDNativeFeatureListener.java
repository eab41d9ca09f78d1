/*
 * Stand-in for the MRAID ad-rendering SDK's native feature listener: the page's requests that the
 * app carries out (browser, video, ...) and the ad's tracking data being ready.
 */
package com.solsatra.glads.mraid;

public interface MRAIDNativeFeatureListener {
	void mraidNativeFeatureCallTel(String url);

	void mraidNativeFeatureCreateCalendarEvent(String eventJSON);

	void mraidNativeFeatureOpenBrowser(String url);

	void mraidNativeFeaturePlayVideo(String url);

	void mraidNativeFeatureSendSms(String url);

	void mraidNativeFeatureStorePicture(String url);

	void mraidNativeFeatureTrackDataLoaded();
}
