/*
 * Stand-in for the push notification service's client (not available here): it registers for
 * nothing.
 */
package com.solsatra.android.ANMP.GloftHOHM.PushNotification;

import android.app.Activity;

public class SimplifiedAndroidUtils {

    public static void Init(Activity activity) {
    }
}
