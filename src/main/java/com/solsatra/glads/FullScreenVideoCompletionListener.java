/*
 * Runs when the full-screen video finishes. It clears the shared video state in GLAdFullScreen and
 * removes the overlay from the container. It then calls the page's completion callback, not the
 * dismiss callback that the close button and the error listener use.
 */
package com.solsatra.glads;

import android.media.MediaPlayer;

class FullScreenVideoCompletionListener implements MediaPlayer.OnCompletionListener{

	final FullScreenCallbacks owner;

	FullScreenVideoCompletionListener(FullScreenCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		GLAdFullScreen.videoPlaying = false;
		GLAdFullScreen.videoView = null;
		GLAdFullScreen.videoOverlayLayout.removeAllViews();
		GLAdFullScreen.containerLayout.removeView(GLAdFullScreen.videoOverlayLayout);
		GLAdFullScreen.videoOverlayLayout = null;
		GLAdFullScreen.webView.loadUrl("javascript:" + owner.completionCallback + "()");
	}

}
