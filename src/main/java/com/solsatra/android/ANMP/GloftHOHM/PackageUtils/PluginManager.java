/*
 * Holds only a nested interface: the calls a social plug-in accepts, from creation on a parent
 * view through start, resume, post-resume and pause, plus activity results. LifecycleHelper calls
 * onCreate before onStart.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/** The plug-in contract of the social plug-in; LifecycleHelper drives it. */
public class PluginManager {

    public interface PluginEventListener {

        void onCreate(Activity activity, ViewGroup parentView);

        void onStart();

        void onResume();

        void onPostResume();

        void onPause();

        /** True when the plug-in took the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
