/*
 * Background thread that fetches a set of app ids from the server and keeps only the ids that are
 * also in the set passed at construction. It then posts that intersection back as the app status.
 */
package com.solsatra.glads;

import java.util.HashSet;
import java.util.Set;

final class AppCheckThread extends Thread {
	private final Set apps;

	AppCheckThread(Set apps) {
		this.apps = apps;
	}

	@Override
	public void run() {
		String responseFromServer = GLAds.postForm(GLAds.getGLAdsBaseURL() + "?op=appcheck", GLAds.getGameDeviceIdentifiers(), -1);
		if (responseFromServer != null) {
			Set installed = GLAds.parseIntSet(responseFromServer);
			Set status = new HashSet<Integer>(apps);
			status.retainAll(installed);
			GLAds.postForm(GLAds.getGLAdsBaseURL() + "?op=appstatus", GLAds.getGameDeviceIdentifiers("&appstatus=" + GLAds.formatIntSet(status)), -1);
			// The flag is cleared only when the first request got a response. If that request
			// returns null, nothing is posted and the flag stays as it was.
			GLAds.etsAppsSent.set(false);
		}
	}
}
