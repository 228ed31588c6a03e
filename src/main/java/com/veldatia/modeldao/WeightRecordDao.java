/*
 * Keeps the weights in weight_records and logs each local insert in record_logs under "weight" so
 * an upload can collect it. getUpdateLogs and getDeleteLogs read those logs back for the upload.
 * addRemoteWeightRecord and deleteRemoteIds apply the server's data and write no log. The latest
 * weight is read by record_on order.
 */
package com.veldatia.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.model.modeldao.ModelDaoBase;
import com.veldatia.utils.DateHelper;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The weights weighed (weight_records). Each change is logged in record_logs under "weight" for
 * the upload.
 */
public class WeightRecordDao extends ModelDaoBase {

    public static final String TABLE_NAME = "weight_records";
    public static final String MODEL_NAME = "weight";

    public WeightRecordDao(Context context) {
        super(context);
        ctx = context;
        // Creates the diary tables and record_logs if missing.
        RecordTables.create(db);
    }

    public boolean add(float weight, String record_on) {
        ContentValues values = new ContentValues();
        values.put("weight", weight);
        values.put("record_on", record_on);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        long id = db.insert(TABLE_NAME, null, values);
        if (id > -1) {
            // The "update" entry with remote id 0 makes getUpdateLogs return the new row. A new
            // RecordLogDao is made for each add.
            new RecordLogDao(ctx).add(user_key, MODEL_NAME, (int) id, 0, "update",
                    DateHelper.getCurrentDateTime());
        }
        return id > -1;
    }

    /**
     * The weight of the latest day weighed, 0 when none is kept.
     */
    public float getLastestWeight() {
        // record_on is compared as text. When several weights share the latest day, the one
        // inserted last wins by id.
        Cursor c = db.query(TABLE_NAME, new String[]{"weight"}, null, null, null, null,
                "record_on DESC, id DESC", "1");
        float weight = c.moveToFirst() ? c.getFloat(0) : 0;
        c.close();
        return weight;
    }

    public ArrayList<WeightRecord> getUpdateLogs() {
        ArrayList<WeightRecord> records = new ArrayList<WeightRecord>();
        Cursor c = db.query(TABLE_NAME, null, RecordTables.UPDATED, new String[]{MODEL_NAME},
                null, null, "id ASC");
        while (c.moveToNext()) {
            WeightRecord record = new WeightRecord();
            // The id filled in is the local id. remote_id is not read into the record.
            record.id = c.getInt(c.getColumnIndex("id"));
            // The weight is handed on as the text form of the stored float, e.g. 62.5 becomes
            // "62.5".
            record.weight = String.valueOf(c.getFloat(c.getColumnIndex("weight")));
            record.record_on = c.getString(c.getColumnIndex("record_on"));
            records.add(record);
        }
        c.close();
        return records;
    }

    public JSONArray getDeleteLogs() {
        return RecordTables.deleteLogs(db, MODEL_NAME);
    }

    /**
     * Keeps a weight from the server (its id is the server's): replaces the local copy of it.
     */
    public boolean addRemoteWeightRecord(WeightRecord record) {
        ContentValues values = new ContentValues();
        // The incoming record's id is the server id, so it is stored as remote_id and used to find
        // the local copy.
        values.put("remote_id", record.id);
        values.put("weight", record.weight);
        values.put("record_on", record.record_on);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        // An existing row with this remote_id is overwritten. Only when none matched is a new row
        // inserted.
        if (db.update(TABLE_NAME, values, "remote_id = ?", new String[]{String.valueOf(record.id)}) > 0) {
            return true;
        }
        return db.insert(TABLE_NAME, null, values) > -1;
    }

    public void deleteRemoteIds(String[] remoteIds) {
        // With no ids, the method returns without querying.
        if (remoteIds == null || remoteIds.length == 0) return;
        db.delete(TABLE_NAME, "remote_id in (" + BHDaoBase.makePlaceholders(remoteIds.length) + ")",
                remoteIds);
    }
}
