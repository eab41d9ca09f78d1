/*
 * Stand-in for the detection of the maker's other installed apps: nothing reads what it would
 * detect, so it detects nothing.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.app.Activity;

public class AppDetection {

    public static void init(Activity activity) {
    }
}
