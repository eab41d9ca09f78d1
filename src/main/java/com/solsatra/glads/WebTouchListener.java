/*
 * Every touch action, whether down, move or up, stamps GLAdFullScreen.lastTouchTime in
 * milliseconds since the epoch.
 */
package com.solsatra.glads;

import android.view.MotionEvent;
import android.view.View;

final class WebTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records the last touch; the page still gets the event.
		GLAdFullScreen.lastTouchTime = System.currentTimeMillis();
		return false;
	}
}
