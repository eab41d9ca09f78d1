/*
 * Opens or creates the SQLite file "keys.db" at schema version 1 with one table whose key column
 * is the primary key, so each key holds at most one row.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** KeyProvider's database file. */
final class KeyDatabase extends SQLiteOpenHelper {

    KeyDatabase(Context context) {
        super(context, "keys.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE keys (key TEXT PRIMARY KEY, value TEXT)");
    }

    /**
     * The helper only calls this when the version passed to super rises above the stored one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
