/*
 * Keeps one SQLiteOpenHelper for one.db at schema version 1, created lazily on the application
 * context.
 */
package com.veldatia.one.datalayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldatia.one.MyApplication;

/**
 * The app's local SQLite database, shared by the record DAOs (one.model.modeldao), which create
 * the tables they use.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "one.db";
    private static final int DB_VERSION = 1;

    private static DBHelper sInstance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls still create a single helper; every later call
     * returns that same instance.
     */
    public static synchronized DBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DBHelper(MyApplication.getContext());
        }
        return sInstance;
    }

    public static DBHelper getInstance(Context context) {
        // The context argument is not used; the helper is always built on the application context.
        return getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
