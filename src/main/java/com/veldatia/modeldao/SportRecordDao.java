/*
 * Keeps the sport diary in sport_records and logs each local change in record_logs under
 * "activity" so an upload can collect it. add, update and delete write the table and then a log
 * entry: "update" for new or changed rows, "delete" only for rows the server already knows by
 * remote_id. getUpdateLogs and getDeleteLogs read those logs back for the upload.
 * addRemoteSportRecord and deleteRemoteIds apply the server's data and write no log. The db, ctx
 * and user_key fields come from ModelDaoBase.
 */
package com.veldatia.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veldatia.model.SportRecord;
import com.veldatia.model.view.CopyRecord;
import com.veldatia.one.model.modeldao.ModelDaoBase;
import com.veldatia.utils.DateHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Date;

/**
 * The sport diary (sport_records). Each change is logged in record_logs under "activity" for the
 * upload.
 */
public class SportRecordDao extends ModelDaoBase {

    public static final String TABLE_NAME = "sport_records";
    public static final String MODEL_NAME = "activity";

    private final RecordLogDao logDao;

    public SportRecordDao(Context context) {
        super(context);
        ctx = context;
        // Creates the diary tables and record_logs if missing, so every later query here finds
        // them.
        RecordTables.create(db);
        logDao = new RecordLogDao(context);
    }

    public boolean add(int activity_id, String activity_name, int duration, float calory, String record_on) {
        ContentValues values = values(activity_id, activity_name, duration, calory, record_on);
        long id = db.insert(TABLE_NAME, null, values);
        // An "update" entry with remote id 0 is what RecordTables.UPDATED matches, so the new row
        // is picked up by getUpdateLogs.
        if (id > -1) log((int) id, 0, "update");
        return id > -1;
    }

    /**
     * Sets the record's minutes; its calories scale with them.
     */
    public boolean update(int id, int activity_id, int duration) {
        SportRecord record = selectWithId(id);
        if (record == null) return false;
        // Calories keep the stored rate per minute: 150 calories over 30 minutes, set to 45
        // minutes, gives 150 / 30 * 45 = 225. A stored duration of 0 gives 0 calories instead of a
        // division by zero.
        float calory = record.duration == 0 ? 0 : record.calory / record.duration * duration;
        ContentValues values = values(activity_id, record.activity_name, duration, calory, record.record_on);
        // remote_id is not in the values, so the row keeps its server id; updated_at is reset by
        // values().
        boolean done = db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        if (done) log(id, record.remote_id, "update");
        return done;
    }

    public boolean delete(SportRecord record) {
        boolean done = db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(record.id)}) > 0;
        if (done) {
            // Only rows with a server id get a "delete" entry for getDeleteLogs; for a row the
            // server never had, logDao.delete is called with the local id instead.
            if (record.remote_id > 0) log(record.id, record.remote_id, "delete");
            else logDao.delete(record.id, MODEL_NAME);
        }
        return done;
    }

    public SportRecord selectWithId(int id) {
        ArrayList<SportRecord> records = select("id = ?", new String[]{String.valueOf(id)});
        return records.isEmpty() ? null : records.get(0);
    }

    public ArrayList<SportRecord> getList(String record_on) {
        return select("record_on = ?", new String[]{record_on});
    }

    public int sumCalory(String record_on) {
        Cursor c = db.query(TABLE_NAME, new String[]{"sum(calory)"}, "record_on = ?",
                new String[]{record_on}, null, null, null);
        // The sum over no rows is SQL NULL, which reads as 0 here. The total is rounded, so 120.4
        // + 80.3 gives 201.
        float sum = c.moveToFirst() ? c.getFloat(0) : 0;
        c.close();
        return Math.round(sum);
    }

    /**
     * The ids of the sports recorded most often, at most 20.
     */
    public String[] selectCommonIds() {
        Cursor c = db.query(TABLE_NAME, new String[]{"activity_id"}, null, null, "activity_id",
                null, "count(*) DESC", "20");
        // The array is sized by the rows found, so fewer than 20 distinct sports give a shorter
        // array.
        String[] ids = new String[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            ids[i] = c.getString(0);
        }
        c.close();
        return ids;
    }

    public ArrayList<CopyRecord> getLatestRecords() {
        return RecordTables.latestDays(db, TABLE_NAME, DateHelper.format(new Date()), "sport");
    }

    public void copyDataToToday(String record_on) {
        String today = DateHelper.format(new Date());
        // getList reads the whole day before any add, so copying today onto itself doesn't loop.
        // Each copy gets a new local id, remote_id 0 and its own "update" log.
        for (SportRecord r : getList(record_on)) {
            add(r.activity_id, r.activity_name, r.duration, r.calory, today);
        }
    }

    public ArrayList<SportRecord> getUpdateLogs() {
        return select(RecordTables.UPDATED, new String[]{MODEL_NAME});
    }

    public JSONArray getDeleteLogs() {
        return RecordTables.deleteLogs(db, MODEL_NAME);
    }

    /**
     * Keeps a record from the server: replaces the local copy of the same remote_id.
     */
    public boolean addRemoteSportRecord(SportRecord record) {
        ContentValues values = values(record.activity_id, record.activity_name, record.duration,
                record.calory, record.record_on);
        values.put("remote_id", record.remote_id);
        // The server's record replaces the local row with the same remote_id. Only when no row
        // matched is it inserted. No log is written here.
        if (db.update(TABLE_NAME, values, "remote_id = ?",
                new String[]{String.valueOf(record.remote_id)}) > 0) {
            return true;
        }
        return db.insert(TABLE_NAME, null, values) > -1;
    }

    public void deleteRemoteIds(String[] remoteIds) {
        // With no ids, the method returns without querying.
        if (remoteIds == null || remoteIds.length == 0) return;
        // The "in" list is built by BHDaoBase.makePlaceholders for remoteIds.length values, bound
        // to remoteIds in order.
        db.delete(TABLE_NAME, "remote_id in (" + BHDaoBase.makePlaceholders(remoteIds.length) + ")",
                remoteIds);
    }

    private void log(int local_id, int remote_id, String exec_type) {
        logDao.add(user_key, MODEL_NAME, local_id, remote_id, exec_type,
                DateHelper.getCurrentDateTime());
    }

    private ContentValues values(int activity_id, String activity_name, int duration, float calory,
                                 String record_on) {
        ContentValues values = new ContentValues();
        values.put("activity_id", activity_id);
        values.put("activity_name", activity_name);
        values.put("duration", duration);
        values.put("calory", calory);
        values.put("record_on", record_on);
        // Every insert and update through this helper stamps the current time.
        values.put("updated_at", DateHelper.getCurrentDateTime());
        return values;
    }

    private ArrayList<SportRecord> select(String selection, String[] args) {
        ArrayList<SportRecord> records = new ArrayList<SportRecord>();
        // Ordered by id, so rows come back in insertion order.
        Cursor c = db.query(TABLE_NAME, null, selection, args, null, null, "id ASC");
        while (c.moveToNext()) {
            records.add(selectWithCursor(c));
        }
        c.close();
        return records;
    }

    @Override
    protected SportRecord selectWithCursor(Cursor c) {
        return new SportRecord(c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("remote_id")),
                c.getInt(c.getColumnIndex("activity_id")), c.getString(c.getColumnIndex("activity_name")),
                c.getInt(c.getColumnIndex("duration")), c.getFloat(c.getColumnIndex("calory")),
                c.getString(c.getColumnIndex("record_on")));
    }
}
