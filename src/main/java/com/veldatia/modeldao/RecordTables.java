package com.veldatia.modeldao;

import android.database.sqlite.SQLiteDatabase;

import com.veldatia.model.view.CopyRecord;

import org.json.JSONArray;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * The diary tables of the local database (one.db) and what the record DAOs share: the change log
 * kept for the upload (record_logs), the days before today and their totals.
 */
final class RecordTables {

    private RecordTables() {
    }

    static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS record_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user_key TEXT, model_name TEXT, local_id INTEGER, remote_id INTEGER, exec_type TEXT, "
                + "updated_at TEXT, UNIQUE (model_name, local_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS food_records (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "remote_id INTEGER DEFAULT 0, code TEXT, food_name TEXT, time_type INTEGER, amount REAL, "
                + "calory REAL, food_unit_id INTEGER, unit_name TEXT, record_on TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sport_records (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "remote_id INTEGER DEFAULT 0, activity_id INTEGER, activity_name TEXT, duration INTEGER, "
                + "calory REAL, record_on TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS weight_records (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "remote_id INTEGER DEFAULT 0, weight REAL, record_on TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sync_status (user_key TEXT, model_name TEXT, time_flag TEXT, "
                + "UNIQUE (user_key, model_name))");
    }

    /**
     * Selects the records changed since the last upload (the model name bound to its "?").
     */
    static final String UPDATED = "id in (select local_id from record_logs where model_name = ? "
            + "and exec_type = 'update')";

    /**
     * Server ids of the records of model deleted since the last upload.
     */
    static JSONArray deleteLogs(SQLiteDatabase db, String model) {
        JSONArray ids = new JSONArray();
        Cursor c = db.query("record_logs", new String[]{"remote_id"},
                "model_name = ? and exec_type = 'delete'", new String[]{model}, null, null, null);
        while (c.moveToNext()) {
            ids.put(c.getInt(0));
        }
        c.close();
        return ids;
    }

    /**
     * The last 20 days before today holding records of table, newest first, with their count
     * and calory total.
     */
    static ArrayList<CopyRecord> latestDays(SQLiteDatabase db, String table, String today, String type) {
        ArrayList<CopyRecord> days = new ArrayList<CopyRecord>();
        Cursor c = db.query(table, new String[]{"record_on", "count(*)", "sum(calory)"},
                "record_on < ?", new String[]{today}, "record_on", null, "record_on DESC", "20");
        while (c.moveToNext()) {
            days.add(new CopyRecord(c.getString(0), c.getInt(1), Math.round(c.getFloat(2)), type));
        }
        c.close();
        return days;
    }
}
