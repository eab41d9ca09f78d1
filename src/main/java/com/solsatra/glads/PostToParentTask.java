/*
 * Runs PostDismissTask's teardown but, unlike PostDismissTask.run, schedules no reset.
 */
package com.solsatra.glads;

final class PostToParentTask implements Runnable {
	public void run() {
		// A stalled ad is torn down before the fallback loads.
		PostDismissTask.teardown();
	}
}
