/*
 * LifecycleHelper.init hands the activity and overlay to its plugins, and then onPause, onResume
 * and onActivityResult are passed on to them. The test reads the social and ads plugins through
 * their static state, which it clears or sets by reflection around each step.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;
import com.solsatra.glads.GLAdFullScreen;
import com.solsatra.glads.GLAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHelperTest {

    @Test
    public void pluginsStartOnTheOverlayAndGetLifecycleAndResults() throws Exception {
        Class.forName(MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SUtils.setContext(activity);
        RelativeLayout overlay = new RelativeLayout(activity);
        // Clears the static instance, so the assert below shows that init made a new one bound to
        // this activity.
        GameAPIAndroidGLSocialLib.s_instance = null;

        LifecycleHelper helper = new LifecycleHelper();
        helper.init(activity, overlay);
        // SocialPlugin made its helpers; GLAdsPlugin gave the ads the overlay
        assertSame(activity, GameAPIAndroidGLSocialLib.s_instance.getGameActivity());
        assertSame(overlay, GLAds.getParentView());

        helper.onPause();
        // The ads' pause and resume are MainActivity's own: the helper does not use up the one resume
        // that a full-screen ad's pause count skips.
        ReflectionHelpers.setStaticField(GLAds.class, "active", true);
        ReflectionHelpers.setStaticField(GLAdFullScreen.class, "pauseCount", 1);
        helper.onResume();
        assertEquals(1, (int) ReflectionHelpers.getStaticField(GLAdFullScreen.class, "pauseCount"));
        // Turns the flag back off so that other tests see the ads inactive.
        ReflectionHelpers.setStaticField(GLAds.class, "active", false);
        // Facebook's and the game API's request codes are taken, others are not
        assertTrue(helper.onActivityResult(64206, Activity.RESULT_OK, null));
        assertTrue(helper.onActivityResult(9001, Activity.RESULT_OK, null));
        // An unknown request code gives false, so the caller can handle it.
        assertFalse(helper.onActivityResult(100, 1, null));
    }
}
