/*
 * Wraps a PopUpsManager.showPopUp call, with true as its first argument, in a Callable so another
 * thread can wait for its PopUpsError result.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import java.util.concurrent.Callable;

class ShowPopUpsCallable implements Callable<PopUpsError> {
	final String fileName;
	final String parameters;

	ShowPopUpsCallable(String fileName, String parameters) {
		this.fileName = fileName;
		this.parameters = parameters;
	}

	public PopUpsError call() {
		return PopUpsManager.GetInstance().showPopUp(true, fileName, parameters);
	}
}
