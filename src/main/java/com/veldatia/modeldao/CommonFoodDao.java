/*
 * Keeps a per-time-type list of recently used foods in the common_foods table, using the db handle
 * from the base class. add, addCustomFood and updateTimeType write a row stamped with the current
 * time through replace, then call limit. limit counts that time type's rows and, once there are
 * more than 100, deletes the single oldest row, which orderByDate finds. Reads go through
 * selectWithCursor, which maps the cursor's current row to a CommonFood, and selectWithTimeType
 * lists one type newest first. insertWithFood is static and writes to a database the caller
 * supplies, without trimming.
 */
package com.veldatia.modeldao;

import com.veldatia.one.model.modeldao.ModelDaoBase;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.model.CommonFood;
import com.veldatia.model.Food;
import com.veldatia.utils.DateHelper;
import com.veldatia.utils.Helper;

import java.util.ArrayList;

public class CommonFoodDao extends ModelDaoBase {

    static final  String TAG                    = CommonFoodDao.class.getName();
    public static final String TABLE_NAME              = "common_foods";
    public static final String TIME_TYPE               = "time_type";
    public static final String CODE                    = "code";
    public static final String CALORY                  = "calory";
    public static final String FOOD_NAME               = "food_name";
    public static final String THUMB_IMAGE_NAME        = "thumb_image_name";
    public static final String REDUCE_WEIGHT_STAR      = "reduce_weight_star";
    public static final String HEALTH_LIGHT            = "health_light";
    public static final String S_POINTS                = "s_points";
    public static final String UNIT_NAME               = "unit_name";
    public static final int LIST_LIMIT                 = 100;
    public CommonFoodDao(Context ctx) {
        super(ctx);
    }

    /**
     * Static, so it can write to a database the caller already holds. It sets no unit_name and
     * does not call limit, so the 100-row cap is not applied to rows written here.
     */
    public static void insertWithFood(SQLiteDatabase db, int time_type, Food food) {
        ContentValues values = new ContentValues();
        values.put(TIME_TYPE, time_type);
        values.put(CODE, food.code);
        // Scales the food's calories to a per-100 amount of its weight; for example, weight 250
        // and calory 400 give 100 / 250 * 400 = 160.
        float f = 100f / food.weight * food.calory;
        values.put(CALORY, f);
        values.put(FOOD_NAME, food.name);
        values.put(THUMB_IMAGE_NAME, food.thumb_image_name);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        values.put(REDUCE_WEIGHT_STAR, food.reduce_weight_star);
        values.put(HEALTH_LIGHT, food.health_light);
        values.put(S_POINTS, food.s_points);

        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns the least recently updated row of the given time type, or null when there is none;
     * limit uses it to pick the row to evict.
     */
    public CommonFood orderByDate(int time_type) {
        CommonFood food = null;
        Cursor cursor = db.query(TABLE_NAME, null, TIME_TYPE + " = ?",
                new String[]{String.valueOf(time_type)}, null, null, "updated_at ASC", "1");
        if (cursor != null && cursor.moveToFirst()) {
            food = selectWithCursor(cursor);
        }
        cursor.close();
        return food;
    }

    public boolean add(int time_type, String code, Float calory, String foodName, String unit_name, String imageName, int reduce_weight_star, int health_light, float s_points) {
        ContentValues values = new ContentValues();
        values.put(TIME_TYPE, time_type);
        values.put(CODE, code);
        values.put(CALORY, calory);
        values.put(FOOD_NAME, foodName);
        values.put(UNIT_NAME, unit_name);
        values.put(THUMB_IMAGE_NAME, imageName);
        values.put("updated_at", DateHelper.getCurrentDateTime());
        values.put(REDUCE_WEIGHT_STAR, reduce_weight_star);
        values.put(HEALTH_LIGHT, health_light);
        values.put(S_POINTS, s_points);

        // replace inserts the row, or replaces any row that clashes with a table constraint. It
        // returns the row id, or -1 on error, and that value decides the result below.
        int id = (int) db.replace(TABLE_NAME, null, values);
        // Trimming runs after the write, so the new row counts toward the cap.
        limit(time_type);
        return id > -1 ? true : false;
    }

    /**
     * Same as the full add, with an empty unit name.
     */
    public boolean add(int time_type, String code, Float calory, String foodName, String imageName, int reduce_weight_star, int health_light, float s_points) {
        return add(time_type, code, calory, foodName, "", imageName, reduce_weight_star, health_light, s_points);
    }

    public boolean delete(CommonFood common) {
        return db.delete(TABLE_NAME, "_id = ?", new String[]{Integer.toString(common.id)}) > 0;
    }

    @Override
    public CommonFood selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int time_type = cursor.getInt(cursor.getColumnIndex(TIME_TYPE));
        String code = cursor.getString(cursor.getColumnIndex(CODE));
        float calory = cursor.getFloat(cursor.getColumnIndex(CALORY));
        String foodName = cursor.getString(cursor.getColumnIndex(FOOD_NAME));
        String updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
        String imageName = cursor.getString(cursor.getColumnIndex(THUMB_IMAGE_NAME));
        int reduce_weight_star = cursor.getInt(cursor.getColumnIndex(REDUCE_WEIGHT_STAR));
        int health_light = cursor.getInt(cursor.getColumnIndex(HEALTH_LIGHT));
        float s_points = cursor.getFloat(cursor.getColumnIndex(S_POINTS));
        String unitName = cursor.getString(cursor.getColumnIndex(UNIT_NAME));

        CommonFood common = new CommonFood(id, time_type, calory, code, foodName,
                unitName, imageName, reduce_weight_star, updated_at, health_light, s_points);
        return common;
    }

    /**
     * Returns the first row that matches both the code and the time type, or null.
     */
    public CommonFood select(String food_code, int time_type) {
        CommonFood common = null;
        Cursor cursor = db.query(TABLE_NAME, null,
                CODE + " = ? and "
                        + TIME_TYPE + " = ? ", new String[]{food_code, Integer.toString(time_type)},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            common = selectWithCursor(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return common;
    }

    public ArrayList<CommonFood> selectWithTimeType(int time_type) {
        ArrayList<CommonFood> foods = new ArrayList<CommonFood>();
        // Newest first; rows with the same timestamp fall back to the higher _id first.
        Cursor cursor = db.query(TABLE_NAME, null, TIME_TYPE + " = ?",
                new String[]{String.valueOf(time_type)}, null, null, "updated_at DESC, _id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                foods.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return foods;
    }

    /**
     * Removes at most one row per call. A single write followed by this call brings a list of 101
     * back to 100, but a list already well over the cap shrinks by only one row each time.
     */
    private void limit(int time_type) {
        int list_limit = 0;
        Cursor cursor = db.query(TABLE_NAME, new String[]{"count(*)"},
                TIME_TYPE + " = ?", new String[]{String.valueOf(time_type)}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            list_limit = cursor.getInt(0);
            cursor.close();
        }
        // Example: after the 101st row of type 2 is written, the count is 101, so the oldest
        // type-2 row is deleted, leaving 100.
        if (list_limit > 100) {
            delete(orderByDate(time_type));
        }
    }

    /**
     * Files a stored food under a new time type. The row found by code and old type supplies every
     * value except the time type and the timestamp, and the method returns false when no such row
     * exists.
     */
    public Boolean updateTimeType(int old_time_type, int time_type, String code) {
        Helper.showLog(TAG, "code=" + code + "  timetype=" + old_time_type);
        CommonFood common = select(code, old_time_type);
        if (common == null)
            return false;
        // No _id is put, so whether the old row is overwritten or a second row is added depends on
        // the table's constraints.
        ContentValues values = new ContentValues();
        values.put(TIME_TYPE, time_type);
        values.put(CODE, code);
        values.put(CALORY, common.calory);
        values.put(FOOD_NAME, common.food_name);
        values.put(UNIT_NAME, common.unit_name);
        values.put(THUMB_IMAGE_NAME, common.thumb_image_name);
        values.put(REDUCE_WEIGHT_STAR, common.reduce_weight_star);
        values.put(HEALTH_LIGHT, common.health_light);
        values.put(S_POINTS, common.s_points);
        values.put("updated_at", DateHelper.getCurrentDateTime());

        int id = (int) db.replace(TABLE_NAME, null, values);
        limit(time_type);
        return id > -1 ? true : false;
    }

    /**
     * A custom food gets an empty code, no image, and zero for stars, health light and points.
     */
    public boolean addCustomFood(int time_type, String food_name, float calory, String unit_name) {
        return add(time_type, "", calory, food_name, unit_name, null, 0, 0, 0);
    }
}
