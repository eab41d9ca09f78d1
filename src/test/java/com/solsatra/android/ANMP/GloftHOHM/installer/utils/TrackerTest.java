/*
 * Checks that the launch tracking hit is sent once and recorded in the "MainActivityTInfo"
 * preferences under its own URL, so a second launch sends nothing. The context is set before
 * Tracking.init(), and the URL from Tracker.buildTrackingUrl serves as the preference key that the
 * test polls.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.Tracking;
import com.solsatra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    static long hits() {
        // Counts every request so far for the launch category; the test compares counts before and
        // after, so hits left over from earlier tests do not matter.
        return StubServer.requests().stream().filter(r -> r.contains("/redir/?game=HOHM&category=3&action=0")).count();
    }

    @Test
    public void launchHitGoesOutOncePerInstall() throws Exception {
        StubServer.start();
        SUtils.setContext(RuntimeEnvironment.getApplication());
        Tracking.init();
        // Built only to get the preference key that marks this hit as sent.
        String url = Tracker.buildTrackingUrl(3, 0, true, true, "launch");
        long before = hits();

        Tracking.onLaunchGame(3);
        // Polls for up to 200 × 50 ms, about 10 s, until the sent flag is stored.
        for (int i = 0; i < 200 && !SUtils.getPreferenceBoolean(url, false, "MainActivityTInfo"); i++)
            Thread.sleep(50);
        assertTrue("first launch kept as sent", SUtils.getPreferenceBoolean(url, false, "MainActivityTInfo"));
        assertEquals(before + 1, hits());

        Tracking.onLaunchGame(3);
        // Nothing changes that could be polled here, so a fixed 500 ms wait gives a wrongly sent
        // hit time to arrive.
        Thread.sleep(500);
        assertEquals("second launch sends nothing", before + 1, hits());
    }
}
