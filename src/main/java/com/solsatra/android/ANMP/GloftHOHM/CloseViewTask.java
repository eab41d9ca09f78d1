/*
 * A posted task that tells the pop-up bridge whether the closed view was visible.
 */
package com.solsatra.android.ANMP.GloftHOHM;

/**
 * Reports the state of the view release() has just closed. The view is gone by then, so this
 * reports the state only and asks the manager for nothing (which would report a failed view).
 */
class CloseViewTask implements Runnable {
	final boolean visible;

	CloseViewTask(PopUpsManager manager, boolean visible, String fileName) {
		this.visible = visible;
	}

	public void run() {
		// The bridge gets the ViewState's int value, not the enum.
		PopUpsBridgeClass.OnViewState(visible ? ViewState.E_VS_VISIBLE.getValue() : ViewState.E_VS_INVISIBLE.getValue());
	}
}
