/*
 * When run, closes the current pop-up view through the PopUpsManager singleton.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class HidePopUpsTask implements Runnable {

	public void run() {
		PopUpsManager.GetInstance().closeView();
	}
}
