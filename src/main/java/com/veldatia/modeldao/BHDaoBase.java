package com.veldatia.modeldao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.one.datalayer.database.BHDBHelper;

/**
 * Base of the DAOs over the bundled library database (bhdb.sqlite: sports, sport groups).
 */
public class BHDaoBase {

    protected Context ctx;
    protected SQLiteDatabase db;
    private BHDBHelper helper;

    public BHDaoBase(Context context) {
        ctx = context;
        helper = new BHDBHelper(context);
        db = helper.getWritableDatabase();
    }

    public void closeDB() {
        helper.close();
    }

    /**
     * "?,?,?" for n values bound one a placeholder.
     */
    protected static String makePlaceholders(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    protected Object selectWithCursor(Cursor cursor) {
        return null;
    }
}
