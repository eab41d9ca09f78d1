/*
 * Returning true from onTouch consumes the event, so every action except ACTION_MOVE, including
 * down and up, still reaches the view.
 */
package com.solsatra.glads;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The banner page has a fixed size: drags are swallowed, taps reach the page.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
