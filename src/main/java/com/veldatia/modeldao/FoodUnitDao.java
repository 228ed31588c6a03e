/*
 * Reads food_units rows and turns each one into a FoodUnit through selectWithCursor.
 * selectWithCode builds the unit list for one code: first come fixed rows that
 * selectWithIfoodUnitId fetches by id, then every row that the join on food_id returns.
 * selectWithIfoodUnitId calls isTableExist first, so a missing table gives null rather than a
 * query error.
 */
package com.veldatia.modeldao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.veldatia.model.FoodUnit;

import java.util.ArrayList;

public class FoodUnitDao extends IfoodDaoBase {
    static final String TAG = FoodUnitDao.class.getName();
    private static final String TABLE_NAME = "food_units";
    public static final String IFOOD_UNIT_ID = "ifood_unit_id";
    public static final String FOOD_ID = "food_id";
    public static final String FOOD_TYPE = "food_type";
    public static final String UNIT_NAME = "unit_name";
    public static final String EATING_WEIGHT = "eating_weight";
    public static final String WEIGHT = "weight";

    public FoodUnitDao(Context context) {
        super(context);
    }

    /**
     * The order is fixed: the id 99998 row, then the id 99999 row only when food_type is 2, then
     * the joined rows. For food_type 2 and a code that matches three rows, the list has five
     * entries.
     */
    public ArrayList<FoodUnit> selectWithCode(String code, int food_type) {
        ArrayList<FoodUnit> units = new ArrayList<FoodUnit>();
        units.add(getBaseUnit());
        if (food_type == 2) {
            units.add(getMenuUnit());
        }
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "select food_units.* from food_units left join ifoods on food_units.food_id = ifoods.food_id where code = ?",
                            new String[] { code });
        } catch (Exception e) {
        }
        // If the query threw, cursor is still null here, so the list holds only the fixed leading
        // units.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                units.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return units;
    }

    /**
     * Matches on the id column, not on ifood_unit_id. An argument of 0 is sent to 99998 and 999999
     * to 99999, so those two reach the same rows as getBaseUnit and getMenuUnit. Returns null when
     * the table is absent or no row matches.
     */
    public FoodUnit selectWithIfoodUnitId(int ifood_unit_id) {
        FoodUnit unit = null;
        if (ifood_unit_id == 0) ifood_unit_id = 99998;
        else if (ifood_unit_id == 999999) ifood_unit_id = 99999;
        if (isTableExist("food_units")) {
            Cursor cursor = db.query(TABLE_NAME, null, "id = ?",
                    new String[] { String.valueOf(ifood_unit_id) }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                unit = selectWithCursor(cursor);
            }
            cursor.close();
        }
        return unit;
    }

    private FoodUnit getBaseUnit() {
        return selectWithIfoodUnitId(99998);
    }

    private FoodUnit getMenuUnit() {
        return selectWithIfoodUnitId(99999);
    }

    @Override
    public FoodUnit selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int food_unit_id = cursor.getInt(cursor.getColumnIndex("id"));
        int ifood_unit_id = cursor.getInt(cursor.getColumnIndex(IFOOD_UNIT_ID));
        int food_id = cursor.getInt(cursor.getColumnIndex(FOOD_ID));
        int food_type = cursor.getInt(cursor.getColumnIndex(FOOD_TYPE));
        String unit_name = cursor.getString(cursor.getColumnIndex(UNIT_NAME));
        float weight = cursor.getFloat(cursor.getColumnIndex(WEIGHT));
        float eating_weight = cursor.getFloat(cursor.getColumnIndex(EATING_WEIGHT));
        FoodUnit unit = new FoodUnit(food_unit_id, food_id, ifood_unit_id, food_type, unit_name,
                weight, eating_weight);
        return unit;
    }

    private boolean isTableExist(String tbName) {
        boolean flag = false;
        String sql = null;
        if (db == null) return false;
        else if (TextUtils.isEmpty(tbName)) return false;
        else {
            // 判断该表是否存在
            sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
            // The table name is bound as an argument and trimmed first, so surrounding spaces
            // still match; a count above zero means the table exists.
            Cursor cursor = db.rawQuery(sql, new String[] { tbName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) flag = true;
            }
            cursor.close();
            return flag;
        }
    }
}
