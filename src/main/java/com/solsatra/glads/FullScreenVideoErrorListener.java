/*
 * Handles a playback error on the full-screen video with the same teardown as the close button,
 * then calls the page's dismiss callback in the web view.
 */
package com.solsatra.glads;

import android.media.MediaPlayer;

class FullScreenVideoErrorListener implements MediaPlayer.OnErrorListener {

	final FullScreenCallbacks owner;

	FullScreenVideoErrorListener(FullScreenCallbacks owner) {
		this.owner = owner;
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		GLAdFullScreen.videoPlaying = false;
		GLAdFullScreen.videoView = null;
		GLAdFullScreen.videoOverlayLayout.removeAllViews();
		GLAdFullScreen.containerLayout.removeView(GLAdFullScreen.videoOverlayLayout);
		GLAdFullScreen.videoOverlayLayout = null;
		GLAdFullScreen.webView.loadUrl("javascript:" + owner.dismissCallback + "()");
		// Returning true tells MediaPlayer the error was handled, so the completion listener does
		// not also fire and no completion callback is sent.
		return true;
	}

}
