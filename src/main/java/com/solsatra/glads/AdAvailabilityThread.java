/*
 * Background thread that asks the ad server whether a full-screen ad is available for one
 * placement and passes the answer to native code. It builds the check URL by replacing the
 * LOCATION token in the query template with the placement, and it posts the device identifiers as
 * the form body.
 */
package com.solsatra.glads;

import org.json.JSONException;
import org.json.JSONObject;

final class AdAvailabilityThread extends Thread {
	private final String placement;

	AdAvailabilityThread(String placement) {
		this.placement = placement;
	}

	@Override
	public void run() {
		JSONObject jsonObject = null;
		if (GLAds.glAdsBaseUrl != null) {
			String responseFromServer = GLAds.postForm(GLAds.glAdsBaseUrl + GLAds.fullScreenCheckQuery.replace("LOCATION", placement), GLAds.getGameDeviceIdentifiers(), GLAds.bannerTimeoutValue);
			if (responseFromServer != null) {
				try {
					jsonObject = new JSONObject(responseFromServer);
				} catch (JSONException e) {
				}
			}

			// A result of "1" or "2" is passed through as is. A result of "0", any other value, a
			// missing field, JSON that cannot be parsed and a null response all report 0. When the
			// base URL is null, nothing is reported at all.
			if (jsonObject != null && jsonObject.optString("result", "").equals("0"))
				try {
					// UnsatisfiedLinkError is swallowed in each branch, so a missing native method
					// does not end the thread with an error.
					GLAds.nativeNotifyAdAvailable(placement, 0);
				} catch (UnsatisfiedLinkError e) {
				}
			else if (jsonObject != null && jsonObject.optString("result", "").equals("1"))
				try {
					GLAds.nativeNotifyAdAvailable(placement, 1);
				} catch (UnsatisfiedLinkError e) {
				}
			else if (jsonObject != null && jsonObject.optString("result", "").equals("2"))
				try {
					GLAds.nativeNotifyAdAvailable(placement, 2);
				} catch (UnsatisfiedLinkError e) {
				}
			else {
				try {
					GLAds.nativeNotifyAdAvailable(placement, 0);
				} catch (UnsatisfiedLinkError e) {
				}
			}
		}
	}
}
