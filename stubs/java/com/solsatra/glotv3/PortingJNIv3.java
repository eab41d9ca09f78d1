/*
 * Stand-in for the maker's tracking SDK (glot v3, not available here): it tracks nothing.
 */
package com.solsatra.glotv3;

import android.app.Activity;

public class PortingJNIv3 {

    public static void Init(Activity activity) {
    }
}
