/*
 * Resumes the full-screen WebView and its JavaScript timers, and resumes the video only while
 * videoPlaying is set.
 */
package com.solsatra.glads;

import android.webkit.WebView;

final class ResumeAdTask extends Thread {
	public void run() {
		WebView view = GLAdFullScreen.webView;
		// The view is read afresh on both passes, so a view cleared between the thread pass and
		// the posted pass ends the task.
		if (view == null)
			return;
		// Started as a thread; the resume itself runs on the view's thread.
		if (Thread.currentThread() == this) {
			view.post(this);
			return;
		}
		view.onResume();
		view.resumeTimers();
		if (GLAdFullScreen.videoPlaying && GLAdFullScreen.videoView != null)
			GLAdFullScreen.videoView.resume();
	}
}
