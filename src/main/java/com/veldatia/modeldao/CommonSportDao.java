/*
 * Keeps a list of recently used sports in the common_sports table, with a single list for the
 * whole table. add and update write a row with the current time through replace, then call limit.
 * limit counts all rows and, once there are more than 100, deletes the row with the oldest
 * updated_at, which orderByDate finds. getAllCommonSports returns the list newest first, and
 * selectWithCursor maps a positioned cursor row to a CommonSport.
 */
package com.veldatia.modeldao;

import com.veldatia.one.model.modeldao.ModelDaoBase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.model.CommonFood;
import com.veldatia.model.CommonSport;
import com.veldatia.model.Sport;
import com.veldatia.utils.DateHelper;
import com.veldatia.utils.Helper;

import java.util.ArrayList;

public class CommonSportDao extends ModelDaoBase {
    static final               String TAG                          = CommonSportDao.class.getName();
    public static final        String TABLE_NAME                   ="common_sports";
    public static final        String NAME                         ="name";
    public static final        String GROUP_ID                     ="group_id";
    public static final        String SPORT_ID                     ="sport_id";
    public static final        String METS                         ="mets";
    public static final        String SCORE                        ="score";
    public static final        String STATUS                       ="status";
    public static final        String PHOTO_URL                    ="photo_url";
    public static final        int LIST_LIMIT                      = 100;

    public CommonSportDao(Context ctx) {
        super(ctx);
    }
    /**
     * Static insert into a database the caller supplies; it skips limit, so the cap is not applied
     * to rows written this way.
     */
    public static void insertWithSport(SQLiteDatabase db, Sport sport) {
        ContentValues values = new ContentValues();
        values.put(NAME, sport.name);
        values.put(GROUP_ID, sport.group_id);
        float f = sport.mets;
        values.put(METS, f);
        values.put(SCORE, sport.score);
        values.put(SPORT_ID, sport.id);
        // The photo column is filled from the sport's inice_photo_url field.
        values.put(PHOTO_URL, sport.inice_photo_url);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        values.put(STATUS, sport.status);

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns the least recently updated row in the whole table, or null when the table is empty.
     */
    public CommonSport orderByDate() {
        CommonSport sport = null;
        Cursor cursor = db.query(TABLE_NAME, null,
                null, null, null, null, "updated_at ASC", "1");
        if (cursor != null && cursor.moveToFirst()) {
            sport = selectWithCursor(cursor);
        }
        cursor.close();
        return sport;
    }

    public boolean add(String name, int sport_id,int group_id,float mets,int score,String photo_url,int status) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(GROUP_ID, group_id);
        values.put(METS, mets);
        values.put(SCORE, score);
        values.put(SPORT_ID, sport_id);
        values.put(PHOTO_URL, photo_url);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        values.put(STATUS, status);

        // replace returns the new row id, or -1 on error; only the error case gives false.
        int id = (int) db.replace(TABLE_NAME, null, values);
        limit();
        return id > -1 ? true : false;
    }

    public boolean delete(CommonFood common) {
        return db.delete(TABLE_NAME, "_id = ?", new String[]{Integer.toString(common.id)}) > 0;
    }

    @Override
    public CommonSport selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        int group_id = cursor.getInt(cursor.getColumnIndex(GROUP_ID));
        int sport_id = cursor.getInt(cursor.getColumnIndex(SPORT_ID));
        float mets = cursor.getFloat(cursor.getColumnIndex(METS));
        int  score = cursor.getInt(cursor.getColumnIndex(SCORE));
        String photo_url = cursor.getString(cursor.getColumnIndex(PHOTO_URL));
        int status = cursor.getInt(cursor.getColumnIndex(STATUS));
        String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
        CommonSport common = new CommonSport(name,group_id,sport_id,mets,score,photo_url,status,updated_at);
        return common;
    }

    /**
     * Returns the first row for the given sport id, or null.
     */
    public CommonSport select( int sport_id) {
        CommonSport common = null;
        Cursor cursor = db.query(TABLE_NAME, null,
                SPORT_ID + " = ?", new String[]{String.valueOf(sport_id)}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            common = selectWithCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return common;
    }

    /**
     * Counts every row in the table, not rows of one group, and removes a single oldest row when
     * the count passes 100.
     */
    private void limit() {
        int list_limit = 0;
        Cursor cursor = db.query(TABLE_NAME, new String[]{"count(*)"},
                null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            list_limit = cursor.getInt(0);
            cursor.close();
        }
        if (list_limit > 100) {
            delete(orderByDate());
        }
    }

    /**
     * Writes the stored sport's own values again with a fresh timestamp. That row then sorts first
     * in getAllCommonSports and last for eviction. Returns false when the sport is not stored.
     */
    public Boolean update(int sport_id) {
        Helper.showLog(TAG, "sport_id=" + sport_id);
        CommonSport common = select(sport_id);
        if (common == null)
            return false;
        ContentValues values = new ContentValues();
        values.put(NAME, common.name);
        values.put(GROUP_ID, common.group_id);
        values.put(METS, common.mets);
        values.put(SCORE, common.score);
        values.put(SPORT_ID, common.sport_id);
        values.put(PHOTO_URL, common.photo_url);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        values.put(STATUS, common.status);

        int id = (int) db.replace(TABLE_NAME, null, values);
        limit();
        return id > -1 ? true : false;
    }

    public boolean delete(CommonSport common) {
        return db.delete(TABLE_NAME, "_id = ?", new String[]{Integer.toString(common.id)}) > 0;
    }

    public ArrayList<CommonSport> getAllCommonSports() {
        ArrayList<CommonSport> commonSport = new ArrayList<CommonSport>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null,
                null, null, "updated_at DESC, _id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                commonSport.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return commonSport;
    }

}
