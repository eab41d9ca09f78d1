/*
 * Stand-in for in-app billing (the store's billing service is not available here). It answers
 * unpaid: it connects to nothing and unlocks nothing.
 */
package com.solsatra.android.ANMP.GloftHOHM.iab;

import android.app.Activity;

public class InAppBilling {

    public static void init(Activity activity) {
    }
}
