/*
 * init must run first: it creates both plug-ins and starts them on the given overlay, social first
 * and then ads. The activity then forwards pause, resume and activity results here. All three read
 * the plug-in fields that init sets, so none may be called before it.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.SocialPlugin;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.PluginManager;
import com.solsatra.android.ANMP.GloftHOHM.PackageUtils.plugins.PluginListener;
import com.solsatra.glads.GLAdsPlugin;

/**
 * MainActivity's route to the plug-ins: starts them on the overlay and hands them its lifecycle. The
 * ads' own pause and resume stay with MainActivity, which calls GLAds itself.
 */
public class LifecycleHelper {

    private PluginManager.PluginEventListener socialPlugin;
    private PluginListener adsPlugin;

    public void init(Activity activity, ViewGroup overlay) {
        socialPlugin = new SocialPlugin();
        socialPlugin.onCreate(activity, overlay);
        // onStart follows onCreate at once, so the social plug-in is fully started before any
        // resume reaches it.
        socialPlugin.onStart();
        adsPlugin = new GLAdsPlugin();
        adsPlugin.onPluginStart(activity, overlay);
    }

    /** The result goes to the first plug-in that takes it; true when one did. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The || short-circuits, so once the social plug-in takes a result the ads plug-in never
        // sees it.
        return socialPlugin.onActivityResult(requestCode, resultCode, data)
                || adsPlugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        socialPlugin.onPause();
        // This pause hook is the only pause call the ads plug-in gets from this class.
        adsPlugin.onPreNativePause();
    }

    public void onResume() {
        // onResume comes before onPostResume, the same order Android uses for an activity.
        socialPlugin.onResume();
        socialPlugin.onPostResume();
    }
}
