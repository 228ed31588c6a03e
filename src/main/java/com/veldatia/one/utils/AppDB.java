package com.veldatia.one.utils;

import android.content.Context;

import com.veldatia.one.datalayer.database.DBHelper;

/**
 * Start-up check of the app's local database.
 */
public class AppDB {

    private AppDB() {
        throw new AssertionError();
    }

    /**
     * Opens the database once at start (on the start-up thread), so it is created or upgraded
     * before a screen reads it.
     */
    public static void checkDB(Context context) {
        DBHelper.getInstance().getWritableDatabase();
    }
}
