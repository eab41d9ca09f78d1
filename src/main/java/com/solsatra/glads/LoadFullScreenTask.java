/*
 * Started as a thread, it launches the GLAdFullScreen activity from the SDK context, passing the
 * GLAdFullScreen.landscape flag as an extra, and then runs a GameLoopTask.
 */
package com.solsatra.glads;

import android.content.Context;
import android.content.Intent;

final class LoadFullScreenTask extends Thread {
	public void run() {
		// GLAdFullScreen.onCreate loads the content; the game keeps stepping while the ad covers it.
		Context context = Utils.getContext();
		Intent intent = new Intent(context, GLAdFullScreen.class);
		intent.putExtra("landscape", GLAdFullScreen.landscape);
		context.startActivity(intent);
		new GameLoopTask().execute();
	}
}
