/*
 * Loads the sport groups with status 0 from sport_groups, ordered by order_index, and maps each
 * row to a SportGroup that holds only its id and name. select returns the open cursor for the
 * caller to close, while getList reads it to the end and closes it.
 */
package com.veldatia.modeldao;

import android.content.Context;
import android.database.Cursor;

import com.veldatia.model.SportGroup;

import java.util.ArrayList;

public class SportGroupDao extends BHDaoBase {

    private final String TABLE_NAME = "sport_groups";

    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String ORDER_INDEX = "order_index";

    public SportGroupDao(Context context) {
        super(context);
    }

    public ArrayList<SportGroup> getList() {
        ArrayList<SportGroup> list = new ArrayList<SportGroup>();
        Cursor cursor = select();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return list;
    }

    public Cursor select() {
        // No sort direction is given, so order_index sorts ascending, which is the SQLite default.
        return db.query(TABLE_NAME, null, "status = 0", null, null, null, ORDER_INDEX);
    }

    @Override
    public SportGroup selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        return new SportGroup(id, name);
    }

}
