/*
 * Builds a black overlay that holds a full-size VideoView and a top-right close button, adds it
 * over the full-screen ad's container, then starts the video. The overlay and video view go into
 * GLAdFullScreen's static fields, which PostDismissTask and ResumeAdTask later read and clear. It
 * adds views, so it must run on the UI thread, and GLAdFullScreen.containerLayout must already be
 * set before it runs.
 */
package com.solsatra.glads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/** Plays a video of the full-screen page over it, with a close button; both ends call the page's callback. */
final class FullScreenCallbacks implements Runnable {
	/**
	 * Gives the context that every view of the overlay is built with.
	 */
	final GLAdFullScreen.JSInterface owner;
	final String videoSrc;
	final String dismissCallback;
	final String completionCallback;

	FullScreenCallbacks(GLAdFullScreen.JSInterface owner, String videoSrc, String callback, String thumbSrc, Bitmap thumb) {
		this.owner = owner;
		this.videoSrc = videoSrc;
		this.dismissCallback = callback;
		this.completionCallback = callback;
	}

	public void run() {
		Context context = owner.context;
		GLAdFullScreen.videoOverlayLayout = new RelativeLayout(context);
		GLAdFullScreen.videoOverlayLayout.setBackgroundColor(Color.BLACK);

		GLAdFullScreen.videoView = new VideoView(context);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		GLAdFullScreen.videoOverlayLayout.addView(GLAdFullScreen.videoView, videoParams);

		ImageButton closeButton = new ImageButton(context);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		// Touches on the close button go to a ButtonTouchListener that is handed this task.
		closeButton.setOnTouchListener(new ButtonTouchListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Added after the video view, so RelativeLayout draws the button above the video.
		GLAdFullScreen.videoOverlayLayout.addView(closeButton, closeParams);

		GLAdFullScreen.containerLayout.addView(GLAdFullScreen.videoOverlayLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The completion and error listeners are set before setVideoURI, so they are in place when
		// preparation begins.
		GLAdFullScreen.videoView.setOnCompletionListener(new FullScreenVideoCompletionListener(this));
		GLAdFullScreen.videoView.setOnErrorListener(new FullScreenVideoErrorListener(this));
		GLAdFullScreen.videoView.setVideoURI(Uri.parse(videoSrc));
		// Raised just before start; ResumeAdTask resumes the video only while this is true, and
		// dropViews clears it.
		GLAdFullScreen.videoPlaying = true;
		GLAdFullScreen.videoView.start();
	}
}
