/*
 * A splash activity that shows a layout for 3000 ms and then runs SplashTimeoutTask, keeping the
 * remaining delay across pause and resume. Static flags are shared with other code: onCreate
 * clears videoCompleted, onStop sets it, and isVideoCompleted reports it. Pressing back cancels
 * the pending task and sends the user to the home screen.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import com.solsatra.android.ANMP.GloftHOHM.utils.GoogleAnalyticsTracker;

public class MyVideoView extends Activity {
    private static int splashDelay = 3000;
    public static boolean videoCompleted = false;
    static boolean pendingLaunch = false;
    static boolean paused = false;
    static boolean finishing = false;
    public static int requestedOrientation = -1;
    Handler handler;
    Runnable hideTask;
    long createdAt = 0;
    long pausedAt = 0;

    /**
     * Reports the flag as an int: 1 once onStop has run since the last onCreate, otherwise 0.
     */
    public static int isVideoCompleted() {
        return videoCompleted ? 1 : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.splash);
        super.onCreate(savedInstanceState);
        videoCompleted = false;
        createdAt = System.currentTimeMillis();
        pausedAt = createdAt;
        hideTask = new SplashTimeoutTask(this);
        handler = new Handler();
        handler.postDelayed(this.hideTask, splashDelay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // Removing the callback keeps the splash task from firing after the user has left for the
        // home screen.
        this.handler.removeCallbacks(this.hideTask);
        startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
        return true;
    }

    @Override
    protected void onPause() {
        pausedAt = System.currentTimeMillis();
        paused = true;
        super.onPause();
        // The pending task is dropped here and reposted in onResume with whatever time is left.
        handler.removeCallbacks(hideTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // accelerometer_rotation is 0 when auto-rotate is off. In that case one landscape side
            // is fixed; otherwise either landscape side follows the sensor. A failed lookup leaves
            // the orientation unchanged.
            if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation") == 0)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception e) {
        }
        paused = false;
        // deltaTime is the time from creation to the last pause. For a pause 1200 ms in, the task
        // is reposted for 1800 ms; a pause at 3000 ms or later gives 100 ms. On the first resume
        // pausedAt equals createdAt, so the full 3000 ms is used.
        long deltaTime = Math.abs(pausedAt - createdAt);
        if ((splashDelay - deltaTime) > 0L)
            handler.postDelayed(hideTask, splashDelay - deltaTime);
        else handler.postDelayed(hideTask, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsTracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        videoCompleted = true;
        super.onStop();
        GoogleAnalyticsTracker.activityStop(this);
    }
}
