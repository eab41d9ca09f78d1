/*
 * A task that sends the rewards-retrieve tracking event for the current language index.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class FreeCashTrackingTask implements Runnable {

	public void run() {
		SendTracking.SendTracking_REWARDS_RETRIEVE(SendTracking.langIndex);
	}
}
