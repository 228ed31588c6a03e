/*
 * Opens the local SQLite file bhdb.sqlite at version 1 through the platform helper. All three
 * overridden callbacks are empty, so no tables are created or changed here.
 */
package com.veldatia.one.datalayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BHDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bhdb.sqlite";
    private static final int DB_VERSION = 1;

    public BHDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * An empty override replaces the platform default, which throws when the stored version is
     * higher.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
