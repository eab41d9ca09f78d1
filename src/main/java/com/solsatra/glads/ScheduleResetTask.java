/*
 * Resets GLAdFullScreen's videoCompleted to false and its creativeId to -1.
 */
package com.solsatra.glads;

final class ScheduleResetTask implements Runnable {
	public void run() {
		GLAdFullScreen.videoCompleted = false;
		GLAdFullScreen.creativeId = -1;
	}
}
