/*
 * Reads, writes and deletes string values by key through the app's KeyProvider content provider,
 * using the context that SUtils holds. LazyInit must run first when SUtils has no context yet,
 * since every other method calls getContext() on it. Reads run on the caller's thread and writes
 * are handed to a KeyUpdateThread. Deletes hold the lock.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

/** Values shared through KeyProvider (content://<package>.KeyProvider/key/), one row per key. */
public class DataSharing {

    /**
     * Serializes deletes; it is package visible, so other writers in this package can hold it as
     * well.
     */
    static final Object lock = new Object();

    /** Gives the helpers the game's context when none is set yet. */
    public static void LazyInit() {
        if (SUtils.getContext() == null)
            SUtils.setContext(MainActivity.appContext);
    }

    /** The stored value, or "" when there is none. */
    public static String getSharedValue(String key) {
        Cursor cursor = SUtils.getContext().getContentResolver().query(keyUri(), new String[] { "value" }, "key=?", new String[] { key }, null);
        String value = "";
        // Only the first matching row is read; when a key has several rows, the others are
        // ignored.
        if (cursor.moveToFirst())
            value = cursor.getString(0);
        cursor.close();
        return value;
    }

    /** Written on a KeyUpdateThread, so the caller does not wait for the provider. */
    public static void setSharedValue(String key, String value) {
        new KeyUpdateThread(key, value).start();
    }

    public static void deleteSharedValue(String key) {
        synchronized (lock) {
            SUtils.getContext().getContentResolver().delete(keyUri(), "key=?", new String[] { key });
        }
    }

    /** Updates the key's row, or inserts one when there is none. */
    static void AddOrUpdate(Uri uri, String key, String value) {
        ContentResolver resolver = SUtils.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // update returns the number of rows it changed, and 0 means no row has the key, so the
        // values are inserted. E.g. the first AddOrUpdate of "score" inserts a row and the second
        // updates it.
        if (resolver.update(uri, values, "key=?", new String[] { key }) == 0)
            resolver.insert(uri, values);
    }

    private static Uri keyUri() {
        return Uri.parse("content://" + SUtils.getContext().getPackageName() + ".KeyProvider/key/");
    }
}
