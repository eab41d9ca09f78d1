/*
 * A posted task that releases the pop-ups of the single PopUpsManager.
 */
package com.solsatra.android.ANMP.GloftHOHM;

class DestroyPopUpsTask implements Runnable {

	public void run() {
		PopUpsManager.GetInstance().release();
	}
}
