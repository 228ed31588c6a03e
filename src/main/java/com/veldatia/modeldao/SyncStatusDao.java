/*
 * Keeps one time flag per user_key and model name in sync_status: saveSyncTime writes it with
 * SQLite replace and getSyncTime reads it back. The constructor calls RecordTables.create on db
 * before any query on this instance runs. user_key comes from ModelDaoBase.
 */
package com.veldatia.modeldao;

import com.veldatia.one.model.modeldao.ModelDaoBase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SyncStatusDao extends ModelDaoBase {

    public static final String TABLE_NAME = "sync_status";
    public static final String MODEL_NAME = "model_name";
    public static final String TIME_FLAG = "time_flag";

    public SyncStatusDao(Context ctx) {
        super(ctx);
        RecordTables.create(db);
    }

    /**
     * 获取指定模型的上次更新时间
     */
    public String getSyncTime(String model_name) {
        String sync_time = null;
        // With no user_key set, this returns null without touching the database.
        if (user_key == null) return sync_time;
        String selection = "user_key = ? and " + MODEL_NAME + " = ?";
        String[] selectionArgs = null;
        if ("eating".equals(model_name))
            selectionArgs = new String[] { user_key, "eating" };
        else if ("activity".equals(model_name))
            selectionArgs = new String[] { user_key, "activity" };
        else if ("weight".equals(model_name))
            selectionArgs = new String[] { user_key, "weight" };
        Cursor c = db.query(TABLE_NAME, new String[] { TIME_FLAG }, selection, selectionArgs, null,
                null, null, "1");
        if (c != null) {
            if (c.moveToFirst()) sync_time = c.getString(0);
            c.close();
        }
        return sync_time;
    }

    public boolean saveSyncTime(String model_name, String time_flag) {
        ContentValues cValues = new ContentValues();
        cValues.put("user_key", user_key);
        cValues.put(MODEL_NAME, model_name);
        cValues.put(TIME_FLAG, time_flag);
        // replace returns -1 only on error, so any other result counts as success.
        return db.replace(TABLE_NAME, null, cValues) > -1;
    }

}
