/*
 * Exposes KeyDatabase's single table through the ContentProvider calls. Every query, insert,
 * update and delete goes straight to the "keys" table with the caller's selection, and the Uri is
 * never used to pick rows. Android runs onCreate before serving requests, so the helper exists by
 * the time the other calls arrive.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The key/value store behind DataSharing: the table "keys" (key, value) of KeyDatabase. */
public class KeyProvider extends ContentProvider {

    private KeyDatabase database;

    @Override
    public boolean onCreate() {
        database = new KeyDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller owns the returned cursor and must close it; a null projection returns both
        // columns.
        return database.getReadableDatabase().query("keys", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A duplicate key breaks the primary key; SQLiteDatabase.insert then returns -1 rather
        // than throwing, and the caller still gets its own Uri back.
        database.getWritableDatabase().insert("keys", null, values);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every key.
        return database.getWritableDatabase().update("keys", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every key.
        return database.getWritableDatabase().delete("keys", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
