/*
 * Touch handler for the image button shown over a full-screen video. It darkens the button while a
 * finger is on it. On a release inside its bounds, it tears down the video overlay and calls the
 * page's dismiss callback through a javascript: URL. The video state it clears lives in static
 * fields of GLAdFullScreen, which the video completion and error listeners tear down the same way.
 */
package com.solsatra.glads;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

class ButtonTouchListener implements View.OnTouchListener {

	final FullScreenCallbacks owner;

	ButtonTouchListener(FullScreenCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		float x, y;
		x = event.getX();
		y = event.getY();
		// Other actions, such as ACTION_CANCEL, are not handled, so the method returns false for
		// them.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			((ImageButton)v).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			// Event coordinates are relative to the view. A release outside its bounds, for
			// example at x = -5 or at an x above getWidth(), only clears the tint and so cancels
			// the press.
			if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
				((ImageButton)v).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
				handled = true;
			}
			else {
				GLAdFullScreen.videoPlaying = false;
				GLAdFullScreen.videoView = null;
				// The overlay's children are removed before the overlay itself. The reference is
				// nulled only after both steps, because removeView still needs it.
				GLAdFullScreen.videoOverlayLayout.removeAllViews();
				GLAdFullScreen.containerLayout.removeView(GLAdFullScreen.videoOverlayLayout);
				GLAdFullScreen.videoOverlayLayout = null;
				GLAdFullScreen.webView.loadUrl("javascript:" + owner.dismissCallback + "()");
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
				((ImageButton)v).setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
				handled = true;
			}
			else {
				((ImageButton)v).setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
				handled = true;
			}
			break;
		}
		return handled;
	}
}
