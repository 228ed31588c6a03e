/*
 * Base for data-access classes. The constructor opens a writable database through DBHelper and
 * keeps the current user key, and subclasses use the protected db handle. Two helpers read one
 * aggregate value, the earliest record_on or the latest updated_at, from a records table chosen by
 * model name.
 */
package com.veldatia.one.model.modeldao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.one.datalayer.database.DBHelper;
import com.belnofen.common_library.common.UserRepository;

public class ModelDaoBase {

    public static final String ID = "_id";
    protected Context  ctx  = null;
    protected SQLiteDatabase db;
    protected String         user_key;

    public ModelDaoBase(Context context) {
        if (db == null || !db.isOpen()) {
            try {
                db = DBHelper.getInstance().getWritableDatabase();
            } catch (Exception e) {

            }
        }
        // The key is read once here, so this instance keeps whatever value was current at
        // construction.
        user_key = UserRepository.getUserKey();
    }

    /**
     * The earliest record_on of the model's records ("eating", "activity" or "weight"), or null.
     */
    public String getMinRecordAt(String model_name) {
        return firstValue("min(record_on)", model_name);
    }

    /**
     * The latest updated_at of the model's records, or null.
     */
    public String getMaxUpdatedAt(String model_name) {
        return firstValue("max(updated_at)", model_name);
    }

    private String firstValue(String column, String model_name) {
        // Any name other than eating or activity, including null, falls through to weight_records.
        String table = "eating".equals(model_name) ? "food_records"
                : "activity".equals(model_name) ? "sport_records" : "weight_records";
        Cursor c = db.rawQuery("select " + column + " from " + table, null);
        // min and max over an empty table still return one row, which holds NULL, and moveToFirst
        // covers the case of no row at all.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /**
     * The base implementation maps every cursor to null.
     */
    protected Object selectWithCursor(Cursor c) {
        return null;
    }
}
