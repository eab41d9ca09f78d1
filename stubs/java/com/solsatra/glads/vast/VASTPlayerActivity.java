/*
 * Stand-in for the VAST ad SDK's player activity: plays the current VASTPlayer's media file full
 * screen and reports start, pause, resume, complete, close (back key, end of the video or an error)
 * and a tap (click-through opened in the browser).
 */
package com.solsatra.glads.vast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.solsatra.glads.vast.model.TRACKING_EVENTS_TYPE;

public class VASTPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnTouchListener {
	private VASTPlayer player;
	private VideoView videoView;
	private boolean started = false;
	private boolean paused = false;
	private boolean closed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player = VASTPlayer.current;
		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(layout);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnTouchListener(this);
		videoView.setVideoURI(Uri.parse(player.mediaUrl));
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		videoView.start();
		if (!started) {
			started = true;
			player.fire(TRACKING_EVENTS_TYPE.start);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.fire(TRACKING_EVENTS_TYPE.complete);
		close();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// A playback error ends as close only: vastError is not called and the document's Error
		// URLs are not requested, though VAST has the player report a failed media file there.
		close();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		player.click();
		if (player.clickThrough != null)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(player.clickThrough)));
		return true;
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (started && !closed) {
			paused = true;
			videoView.pause();
			player.fire(TRACKING_EVENTS_TYPE.pause);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			videoView.start();
			player.fire(TRACKING_EVENTS_TYPE.resume);
		}
	}

	private void close() {
		if (closed)
			return;
		closed = true;
		videoView.stopPlayback();
		player.fire(TRACKING_EVENTS_TYPE.close);
		finish();
	}
}
