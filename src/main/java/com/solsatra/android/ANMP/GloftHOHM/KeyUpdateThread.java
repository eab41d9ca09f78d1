/*
 * Writes one key/value pair through the app's KeyProvider content URI with
 * DataSharing.AddOrUpdate. It holds DataSharing.lock so that it does not interleave with other
 * code holding that lock.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.net.Uri;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

final class KeyUpdateThread extends Thread {
    final String key;
    final String value;

    KeyUpdateThread(String k, String v) {
        key = k;
        value = v;
    }

    public void run() {
        synchronized (DataSharing.lock) {
            final Uri uri = Uri.parse("content://" + SUtils.getContext().getPackageName() + ".KeyProvider/key/");
            DataSharing.AddOrUpdate(uri, key, value);
        }
    }
}
