/*
 * Launches MainActivity once and then loops: each activity it started for a result is built and
 * set up, and the main looper is advanced until that activity finishes or about ten seconds of
 * looper time pass. Its result code and intent are then handed back. The pause, stop, restart and
 * resume calls around each child follow the order Android uses when one activity covers another
 * and then returns. After the loop, pending work is drained and the view tree under the content
 * view is printed.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.solsatra.glads.GLAds;
import com.solsatra.stubserver.StubServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start, not a test (surefire's patterns skip it; README: mvn -B test -Dtest=GameStart ...).
 * Runs the game as Android would here: starts the stand-in web server, launches MainActivity, plays
 * the activity manager's part for the activities it starts for a result (runs them, hands their
 * results back) and prints what the game shows. The engine stand-in prints its own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // The device's free space, as a phone has it (about 400 MB; Robolectric's default is none).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // Gives MainActivity the same action, category and component that a launcher tap gives it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solsatra.android.ANMP.GloftHOHM", MainActivity.class.getName());
        System.out.println("start: launching MainActivity");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // The engine's part: it points the ads at their server.
        GLAds.setGLAdsBaseURL("https://ads.publisher.example/glads/");
        ShadowActivity.IntentForResult started;
        // A result can make MainActivity start another activity, so the loop repeats until nothing
        // is pending.
        while ((started = shadowOf(main.get()).getNextStartedActivityForResult()) != null) {
            String name = started.intent.getComponent().getClassName();
            System.out.println("start: MainActivity started " + name + " for request " + started.requestCode);
            // The parent pauses before the child is set up and stops only after it, as Android
            // orders it.
            main.pause();
            ActivityController<? extends Activity> child = Robolectric
                    .buildActivity(Class.forName(name).asSubclass(Activity.class), started.intent).setup();
            main.stop();
            // Up to 100 rounds of 100 ms of looper time, with a short real sleep so that
            // background threads can get on.
            for (int i = 0; i < 100 && !child.get().isFinishing(); i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            ShadowActivity result = shadowOf(child.get());
            // A child that did not finish still has its current result code handed back, so the
            // loop goes on.
            System.out.println("start: " + name + (child.get().isFinishing() ? " finished" : " did not finish")
                    + ", result " + result.getResultCode() + ", handed back to MainActivity");
            child.pause();
            main.restart();
            // The started intent lets the shadow match the result to the request code recorded for
            // that intent.
            shadowOf(main.get()).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
            main.resume();
            child.stop().destroy();
        }
        // Idle, sleep, idle: work that background threads post after the last result reaches the
        // main looper before the views are printed.
        shadowOf(getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        System.out.println("start: on screen (class id size visibility):");
        print(main.get().findViewById(android.R.id.content), "  ");
        main.pause();
        System.out.println("start: MainActivity paused, done");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " id=" + view.getId() + " " + view.getWidth() + "x"
                + view.getHeight() + " " + new String[] {"visible", "invisible", "gone"}[view.getVisibility() / 4]);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
