/*
 * Background task that runs while a full-screen ad can be shown. If the game is paused, it steps
 * the native side about every 500 ms and clears isActive around each step. It calls
 * stateChanged(false) at entry only when an ad can be shown, and it ends by calling
 * stateChanged(true) and clearing isFullscreen.
 */
package com.solsatra.glads;

import android.os.AsyncTask;

import com.solsatra.android.ANMP.GloftHOHM.GL2JNILib;

public class GameLoopTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        if(GLAdFullScreen.canShowFullScreen()) {
		    GL2JNILib.stateChanged(false);
	    }
	    GL2JNILib.isFullscreen = true;
	    try {
		    while (GLAdFullScreen.canShowFullScreen()) {
			    if(GL2JNILib.isPaused) {
				    GL2JNILib.isActive = false;
				    GL2JNILib.step();
				    GL2JNILib.isActive = true;
			    }
			    try {
				    Thread.sleep(500);
			    }
			    catch (Exception e) {}
		    }
	    }
	    catch (Exception e) {}
        GL2JNILib.stateChanged(true);
	    GL2JNILib.isFullscreen = false;
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
