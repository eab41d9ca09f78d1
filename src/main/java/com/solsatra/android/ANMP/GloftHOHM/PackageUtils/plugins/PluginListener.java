/*
 * The ads plug-in's lifecycle calls. LifecycleHelper starts it with onPluginStart, gives it
 * onPreNativePause when pausing, and offers it activity results after the social plug-in has
 * passed on them.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils.plugins;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/** The plug-in contract of the ads plug-in; LifecycleHelper drives it. */
public interface PluginListener {

    void onPluginStart(Activity activity, ViewGroup layout);

    void onPluginStop();

    void onResume();

    void onPause();

    void onPreNativePause();

    /** True when the plug-in took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
