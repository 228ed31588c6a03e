/*
 * Keeps one log row per model name and local id in record_logs and reads it back as a RecordLog.
 * add writes a full row with SQLite replace, delete and select find a row by local_id and
 * model_name, and clear empties the table. The db handle comes from ModelDaoBase.
 */
package com.veldatia.modeldao;

import com.veldatia.one.model.modeldao.ModelDaoBase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veldatia.model.RecordLog;

public class RecordLogDao extends ModelDaoBase {
    public static final String TABLE_NAME = "record_logs";
    public static final String MODEL_NAME = "model_name";
    public static final String LOCAL_ID = "local_id";
    public static final String EXEC_TYPE = "exec_type";

    public RecordLogDao(Context ctx) {
        super(ctx);
    }

    public boolean add(String user_key, String model_name, int local_id, int remote_id,
            String exec_type, String updated_at) {
        ContentValues cValues = new ContentValues();
        cValues.put(EXEC_TYPE, exec_type);
        cValues.put("updated_at", updated_at);
        // A zero or negative remote id is stored as 0; for example -5 becomes 0, while 12 stays
        // 12.
        remote_id = (remote_id <= 0) ? 0 : remote_id;
        cValues.put("remote_id", remote_id);
        cValues.put("user_key", user_key);
        cValues.put(RecordLogDao.MODEL_NAME, model_name);
        cValues.put(RecordLogDao.LOCAL_ID, local_id);
        // replace returns the new row id, or -1 on error, so any result from 0 up counts as
        // success.
        return db.replace(TABLE_NAME, null, cValues) > -1;
    }

    public boolean delete(int local_id, String modelName) {
        // Returns true only when at least one row was removed; no matching row gives false.
        return db.delete(TABLE_NAME, "local_id = ? and model_name = ?",
                new String[] { Integer.toString(local_id), modelName }) > 0;
    }

    public RecordLog select(String modelName, int localId) {
        RecordLog log = null;
        // When several rows match, only the first row the cursor yields is mapped.
        Cursor cursor = db.query(TABLE_NAME, null, "model_name = ? and local_id = ?", new String[] {
                modelName, String.valueOf(localId) }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            log = selectWithCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return log;
    }

    public void clear() {
        db.delete(TABLE_NAME, null, null);
    }

    @Override
    protected RecordLog selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        // The key column here is read as _id, while the other DAOs read id.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String user_key = cursor.getString(cursor.getColumnIndex("user_key"));
        String model_name = cursor.getString(cursor.getColumnIndex(MODEL_NAME));
        int local_id = cursor.getInt(cursor.getColumnIndex(LOCAL_ID));
        int remote_id = cursor.getInt(cursor.getColumnIndex("remote_id"));
        String exec_type = cursor.getString(cursor.getColumnIndex(EXEC_TYPE));
        String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
        return new RecordLog(id, user_key, model_name, local_id, remote_id, exec_type, updated_at);
    }
}
