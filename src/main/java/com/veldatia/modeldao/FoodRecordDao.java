/*
 * Keeps the diet diary in food_records and records each successful local add, update or delete in
 * record_logs through RecordLogDao. exists allows a food only once per meal per day. Callers pass
 * calory per unit, and the stored calory is the total, amount times that value. Server records
 * arrive through addRemoteFoodRecord and deleteRemoteIds, are matched by remote_id, and are not
 * logged.
 */
package com.veldatia.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.veldatia.model.FoodRecord;
import com.veldatia.model.view.CopyRecord;
import com.veldatia.one.model.modeldao.ModelDaoBase;
import com.veldatia.utils.DateHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The diet diary (food_records). Each change is logged in record_logs under "eating" for the
 * upload.
 */
public class FoodRecordDao extends ModelDaoBase {

    public static final String TABLE_NAME = "food_records";
    public static final String MODEL_NAME = "eating";

    private final RecordLogDao logDao;

    public FoodRecordDao(Context context) {
        super(context);
        ctx = context;
        RecordTables.create(db);
        logDao = new RecordLogDao(context);
    }

    /**
     * Adds amount units at calory each; false when the meal of that day already holds the food.
     */
    public boolean add(String food_name, int time_type, String code, float amount, float calory,
                       int food_unit_id, String unit_name, String record_on) {
        // Stored rows have ids above 0, so passing 0 excludes none of them, and any matching
        // record in that meal and day blocks the add.
        if (exists(0, food_name, code, time_type, record_on)) {
            return false;
        }
        // Stores the total: for example, 1.5 units at 120 each gives 180.
        ContentValues values = values(food_name, time_type, code, amount, amount * calory,
                food_unit_id, unit_name, record_on);
        long id = db.insert(TABLE_NAME, null, values);
        // A new row has no server id yet, so it is logged as an "update" with remote id 0.
        if (id > -1) log((int) id, 0, "update");
        return id > -1;
    }

    /**
     * Sets the record's meal and amount units at calory each; false when the meal of that day
     * holds the food in another record.
     */
    public boolean update(FoodRecord record, int time_type, int food_unit_id, String unit_name,
                          float amount, float calory, String record_on) {
        // Passing the record's own id lets it keep its food in the same meal and day without
        // counting as its own duplicate.
        if (exists(record.id, record.food_name, record.code, time_type, record_on)) {
            return false;
        }
        ContentValues values = values(record.food_name, time_type, record.code, amount,
                amount * calory, food_unit_id, unit_name, record_on);
        boolean done = db.update(TABLE_NAME, values, "id = ?",
                new String[]{String.valueOf(record.id)}) > 0;
        if (done) log(record.id, record.remote_id, "update");
        return done;
    }

    public boolean delete(FoodRecord record) {
        boolean done = db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(record.id)}) > 0;
        if (done) {
            // Only a record that has a server id needs a delete logged for the upload. For a
            // record never synced, its local id goes to logDao.delete instead.
            if (record.remote_id > 0) log(record.id, record.remote_id, "delete");
            else logDao.delete(record.id, MODEL_NAME);
        }
        return done;
    }

    public ArrayList<FoodRecord> getList(String record_on) {
        return select("record_on = ?", new String[]{record_on});
    }

    /**
     * The day's records, one list a meal in FoodRecord.TIME_TYPES order.
     */
    public List<List<FoodRecord>> getArrayList(String record_on) {
        // Each meal list comes from one pass over the day's records and keeps their id order. A
        // record whose time type is not in TIME_TYPES appears in no list.
        ArrayList<FoodRecord> records = getList(record_on);
        List<List<FoodRecord>> lists = new ArrayList<List<FoodRecord>>();
        for (int type : FoodRecord.TIME_TYPES) {
            List<FoodRecord> meal = new ArrayList<FoodRecord>();
            for (FoodRecord record : records) {
                if (record.time_type == type) meal.add(record);
            }
            lists.add(meal);
        }
        return lists;
    }

    public int sumCalory(String record_on) {
        Cursor c = db.query(TABLE_NAME, new String[]{"sum(calory)"}, "record_on = ?",
                new String[]{record_on}, null, null, null);
        // sum over no rows is SQL NULL, and getFloat reads that as 0, so an empty day gives 0. For
        // example, 1234.6 rounds to 1235.
        float sum = c.moveToFirst() ? c.getFloat(0) : 0;
        c.close();
        return Math.round(sum);
    }

    public ArrayList<CopyRecord> getLatestRecords() {
        return RecordTables.latestDays(db, TABLE_NAME, DateHelper.format(new Date()), "food");
    }

    /**
     * Adds the records of record_on to today, each in its own meal.
     */
    public void copyDataToToday(String record_on) {
        String today = DateHelper.format(new Date());
        for (FoodRecord r : getList(record_on)) {
            // The stored calory is a total, so it is divided back to a per-unit value for add: 180
            // over 1.5 gives 120, and add multiplies that back to 180. A food already in that meal
            // today makes add return false, and it is skipped.
            add(r.food_name, r.time_type, r.code, r.amount, r.amount == 0 ? 0 : r.calory / r.amount,
                    r.food_unit_id, r.unit_name, today);
        }
    }

    public ArrayList<FoodRecord> getUpdateLogs() {
        return select(RecordTables.UPDATED, new String[]{MODEL_NAME});
    }

    public JSONArray getDeleteLogs() {
        return RecordTables.deleteLogs(db, MODEL_NAME);
    }

    /**
     * Keeps a record from the server: replaces the local copy of the same remote_id.
     */
    public boolean addRemoteFoodRecord(FoodRecord record) {
        // The server's calory is already a total and is stored as it is. Nothing is logged, so a
        // download creates no upload.
        ContentValues values = values(record.food_name, record.time_type, record.code,
                record.amount, record.calory, record.food_unit_id, record.unit_name, record.record_on);
        values.put("remote_id", record.remote_id);
        // It tries an update first and inserts only when no row holds that remote_id, so a record
        // fetched twice stays one row.
        if (db.update(TABLE_NAME, values, "remote_id = ?",
                new String[]{String.valueOf(record.remote_id)}) > 0) {
            return true;
        }
        return db.insert(TABLE_NAME, null, values) > -1;
    }

    public void deleteRemoteIds(String[] remoteIds) {
        if (remoteIds == null || remoteIds.length == 0) return;
        // One placeholder per id keeps the ids bound as arguments: three ids give "remote_id in
        // (?,?,?)".
        db.delete(TABLE_NAME, "remote_id in (" + BHDaoBase.makePlaceholders(remoteIds.length) + ")",
                remoteIds);
    }

    private boolean exists(int id, String food_name, String code, int time_type, String record_on) {
        Cursor c = db.query(TABLE_NAME, new String[]{"id"},
                "id != ? and food_name = ? and code = ? and time_type = ? and record_on = ?",
                new String[]{String.valueOf(id), food_name, code == null ? "" : code,
                        String.valueOf(time_type), record_on}, null, null, null);
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    private void log(int local_id, int remote_id, String exec_type) {
        logDao.add(user_key, MODEL_NAME, local_id, remote_id, exec_type,
                DateHelper.getCurrentDateTime());
    }

    private ContentValues values(String food_name, int time_type, String code, float amount,
                                 float calory, int food_unit_id, String unit_name, String record_on) {
        ContentValues values = new ContentValues();
        values.put("food_name", food_name);
        values.put("time_type", time_type);
        values.put("code", code == null ? "" : code);
        values.put("amount", amount);
        values.put("calory", calory);
        values.put("food_unit_id", food_unit_id);
        values.put("unit_name", unit_name);
        values.put("record_on", record_on);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        return values;
    }

    private ArrayList<FoodRecord> select(String selection, String[] args) {
        ArrayList<FoodRecord> records = new ArrayList<FoodRecord>();
        Cursor c = db.query(TABLE_NAME, null, selection, args, null, null, "id ASC");
        while (c.moveToNext()) {
            records.add(selectWithCursor(c));
        }
        c.close();
        return records;
    }

    @Override
    protected FoodRecord selectWithCursor(Cursor c) {
        // Columns are looked up by name, so the query must return every one of them, as select
        // does by passing a null column list.
        return new FoodRecord(c.getInt(c.getColumnIndex("id")), c.getInt(c.getColumnIndex("remote_id")),
                c.getString(c.getColumnIndex("code")), c.getString(c.getColumnIndex("food_name")),
                c.getInt(c.getColumnIndex("time_type")), c.getFloat(c.getColumnIndex("amount")),
                c.getFloat(c.getColumnIndex("calory")), c.getInt(c.getColumnIndex("food_unit_id")),
                c.getString(c.getColumnIndex("unit_name")), c.getString(c.getColumnIndex("record_on")));
    }
}
