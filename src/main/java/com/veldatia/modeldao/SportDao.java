/*
 * Queries the sports table and maps each row to a Sport, passing the stored mets value through
 * decryptMets on the way. Lists come from three sources: one group's sports ordered by score, the
 * sports whose ids SportRecordDao.selectCommonIds supplies, and name searches paged 20 rows at a
 * time. Methods that return a Cursor leave closing it to the caller; the list methods iterate the
 * cursor and close it themselves.
 */
package com.veldatia.modeldao;

import android.content.Context;
import android.database.Cursor;

import com.veldatia.model.Sport;

import java.util.ArrayList;

public class SportDao extends BHDaoBase {

    static final String TAG = SportDao.class.getName();

    private final String TABLE_NAME = "sports";

    public static final String NAME = "name";
    public static final String GROUP_ID = "group_id";
    public static final String STATUS = "status";
    public static final String METS = "mets";
    public static final String INICE_PHOTO_URL = "inice_photo_url";
    public static final String SMALL_PHOTO_URL = "small_photo_url";
    public static final String BIG_PHOTO_URL = "big_photo_url";
    public static final String SCORE = "score";
    public static final int OFFSET = 20;

    public SportDao(Context context) {
        super(context);
    }

    public Sport selectWithId(int id) {
        Sport sport = null;
        Cursor c = db.query(TABLE_NAME, null, "id = ?", new String[] {
                String.valueOf(id)
        }, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                sport = selectWithCursor(c);
            }
            c.close();
        }
        return sport;
    }

    /**
     * The placeholder list is built from ids.length and ids are the bound arguments, so each id
     * fills one slot. The caller must close the returned cursor.
     */
    public Cursor selectWithIds(String[] ids) {
        return db.query(TABLE_NAME, null, "id in (" + makePlaceholders(ids.length) + ")", ids,
                null, null, null);
    }

    /**
     * Only rows with status 0 are returned, highest score first.
     */
    public Cursor selectWithGroupId(int group_id) {
        return db.query(TABLE_NAME, null, "group_id = ? and status = 0", new String[] {
                String.valueOf(group_id)
        }, null, null, SCORE + " DESC");
    }

    public ArrayList<Sport> getList(int group_id) {
        ArrayList<Sport> list = new ArrayList<Sport>();
        Cursor cursor = selectWithGroupId(group_id);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return list;
    }

    public ArrayList<Sport> getCommonList() {
        SportRecordDao recordDao = new SportRecordDao(ctx);
        String[] ids = recordDao.selectCommonIds();
        ArrayList<Sport> sportList = new ArrayList<Sport>();
        // A null or empty id array skips the query and returns an empty list. The query has no
        // order clause, so rows are not guaranteed to follow the order of ids.
        if (ids != null && ids.length > 0) {
            Cursor cursor = selectWithIds(ids);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    sportList.add(selectWithCursor(cursor));
                }
                cursor.close();
            }
        }
        return sportList;
    }

    @Override
    public Sport selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        int group_id = cursor.getInt(cursor.getColumnIndex(GROUP_ID));
        float mets = cursor.getFloat(cursor.getColumnIndex(METS));
        String inice_photo_url = cursor.getString(cursor.getColumnIndex(INICE_PHOTO_URL));
        int score = cursor.getInt(cursor.getColumnIndex(SCORE));
        return new Sport(id, name, group_id, decryptMets(mets, id), inice_photo_url, score);
    }

    public float decryptMets(float mets, int id) {
        // 2 * id / 100 is integer division done before mets is added. For id 150 and mets 800: 300
        // / 100 = 3, then 3 + 800 = 803, then 150 % 137 + 1 = 14, then 803 / 14 ≈ 57.36, and
        // dividing by 100.0 gives about 0.5736.
        return (float) ((2 * id / 100 + mets) / (id % 137 + 1) / 100.0);
    }

    public ArrayList<Sport> search(String name, int page) {
        int offset = 0;
        // Pages below 2 start at offset 0. Page 3 skips (3 - 1) * 20 = 40 rows, so the limit
        // string is "40, 20".
        if (page > 1) {
            offset = (page - 1) * OFFSET;
        }
        ArrayList<Sport> sports = new ArrayList<Sport>();
        // The name is wrapped in % wildcards to match anywhere in the text. Any % or _ inside name
        // also acts as a wildcard.
        Cursor cursor = db.query(TABLE_NAME, null, "name like ?", new String[] {
                '%' + name + '%'
        }, null, null, null, offset + ", " + OFFSET);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                sports.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return sports;
    }

}
