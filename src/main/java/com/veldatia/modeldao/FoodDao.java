/*
 * Reads the food catalogue table ifoods, where the calory and reduce_weight_star values are stored
 * in transformed form. selectWithCursor maps a row to a Food and runs those two columns through
 * decrypt. selectWithGroupId sorts with the same arithmetic written in SQL, so the order follows
 * the decoded values. Group and search results are paged 20 rows at a time, and selectWithCode
 * also attaches the food's units from FoodUnitDao.
 */
package com.veldatia.modeldao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.veldatia.model.Food;

import java.util.ArrayList;

public class FoodDao extends IfoodDaoBase {
    private static final        String TABLE_NAME          ="ifoods";
    /**
     * Prefixed to every thumbnail name read from the table.
     */
    private static final        String THUMB_HOST          = "thumbs.example";
    public static final        String CALORY               = "calory";
    public static final        String CODE                 = "code";
    public static final        String FOOD_ID              = "food_id";
    public static final        String NAME                 = "name";
    public static final        String FOOD_GROUP_ID        = "ifood_group_id";
    public static final        String WEIGHT               = "weight";
    public static final        String FOOD_TYPE            = "food_type";
    public static final        String THUMB_IMAGE_NAME     = "thumb_image_name";
    public static final        String REDUCE_WEIGHT_STAR   = "reduce_weight_star";
    public static final        String HEALTH_LIGHT         = "health_light";
    public static final        String S_POINT              = "s_points";
    static final               String TAG                  = FoodDao.class.getName();

    public static final        int OFFSET                  = 20;

    public FoodDao(Context ctx) {
        super(ctx);
    }

    /**
     * Returns the first row with this code, or null. Unlike selectWithCode, it does not load
     * units.
     */
    public Food select(String code) {
        Food food = null;
        Cursor cursor = db.query(TABLE_NAME, null,
                "code = ?",new String[] {code} ,
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            food = selectWithCursor(cursor);
        }
        cursor.close();
        return food;
    }

    public Food selectWithCode(String code) {
        Food food = null;
        Cursor cursor = db.query(TABLE_NAME, null,
                "code = ?",new String[] {code},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            food = selectWithCursor(cursor);
        }
        cursor.close();
        if (food != null) {
            // Units come from a separate DAO, whose database is closed as soon as the units are
            // read.
            FoodUnitDao dao = new FoodUnitDao(ctx);
            food.units = dao.selectWithCode(food.code, food.food_type);
            dao.closeDB();
        }
        return food;
    }

    /**
     * Returns the foods whose id is in the list, ordered by score ascending. The result is an
     * empty list when the table does not exist.
     */
    public ArrayList<Food> selectWithFoodIds(String[] ids) {
        ArrayList<Food> foods = new ArrayList<Food>();
        if (isTableExist(TABLE_NAME) ){
            Cursor cursor = db.query(TABLE_NAME, null,
                    "id in (" + makePlaceholders(ids.length) + ")", ids,
                    null, null, "score ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    foods.add(selectWithCursor(cursor));
                }
                cursor.close();
            }
        }
        return foods;
    }

    public ArrayList<Food> selectWithGroupId(int group_id, int page, String sort) {
        // Page 1 or lower starts at row 0. Page 3 starts at (3 - 1) * 20 = 40, which gives the
        // limit clause "40, 20".
        int start = 0;
        if (page > 1) {
            start = (page - 1) * OFFSET;
        }
        // Each sort key applies decrypt's arithmetic in SQL to the stored value. Food type
        // descending always comes first, and an unknown sort value falls back to the healthy
        // order.
        String sort_code = "food_type DESC, (healthy_star + 2 * id / 100 - 3 * food_id / 100) / ((id + food_id) % 137 + 1) DESC";
        if ("calory".equals(sort)) {
            // Decoded calories divided by weight, ascending, so foods with the fewest calories per
            // unit of weight come first.
            sort_code = "food_type DESC, (calory + 2 * id / 100 - 3 * food_id / 100) / ((id + food_id) % 137 + 1) / 100.0 / weight ASC";
        } else if ("satiety".equals(sort)) {
            sort_code = "food_type DESC, (satiety_star + 2 * id / 100 - 3 * food_id / 100) / ((id + food_id) % 137 + 1) DESC";
        } else if ("healthy".equals(sort)) {
            sort_code = "food_type DESC, (healthy_star + 2 * id / 100 - 3 * food_id / 100) / ((id + food_id) % 137 + 1) DESC";
        }
        ArrayList<Food> foods = new ArrayList<Food>();

        Cursor cursor = db.query(TABLE_NAME, null,
                FOOD_GROUP_ID + " = ?", new String[] { String.valueOf(group_id) }, null, null, sort_code, start + ", " +
                        OFFSET);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                foods.add(selectWithCursor(cursor));
            }
            cursor.close();
        }
        return foods;
    }

    public ArrayList<Food> search(String keyword, int page) {
        int start = 0;
        if (page > 1) {
            start = (page - 1) * OFFSET;
        }

        ArrayList<Food> foods = new ArrayList<Food>();
        Cursor cursor = db.query(TABLE_NAME, null,
                NAME + " like ?", new String[] { "%" + keyword + "%" }, null, null, "food_id", start
                + ", " + OFFSET);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                foods.add(selectWithCursor(cursor));
            }
            cursor.close();
        }

        return foods;
    }
    @Override
    public Food selectWithCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String code = cursor.getString(cursor.getColumnIndex(CODE));
        int group_id = cursor.getInt(cursor.getColumnIndex(FOOD_GROUP_ID));
        int food_id = cursor.getInt(cursor.getColumnIndex(FOOD_ID));
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        float weight = cursor.getFloat(cursor.getColumnIndex(WEIGHT));
        float calory = cursor.getFloat(cursor.getColumnIndex(CALORY));
        int food_type = cursor.getInt(cursor.getColumnIndex(FOOD_TYPE));
        String image_name = THUMB_HOST
                + cursor.getString(cursor
                .getColumnIndex(THUMB_IMAGE_NAME));
        float reduce_weight_star = cursor.getFloat(cursor.getColumnIndex(REDUCE_WEIGHT_STAR));
        int health_light = cursor.getInt(cursor.getColumnIndex(HEALTH_LIGHT));
        float s_points = cursor.getFloat(cursor.getColumnIndex(S_POINT));

        // Both calory and reduce_weight_star are decoded, and the star value is cut to an int
        // after decoding.
        return new Food(id, code, group_id, food_id, name, weight, decrypt(calory, id, food_id),
                food_type, image_name, (int)decrypt(reduce_weight_star, id, food_id), health_light, s_points);
    }

    /**
     * Reverses the stored transform. It adds the integer 2 * id / 100, subtracts the integer 3 *
     * food_id / 100, then divides by (id + food_id) % 137 + 1 and by 100. Example with id 150,
     * food_id 200 and code 92403: (3 + 92403 - 6) / 77 / 100 = 12.
     */
    public static float decrypt(float code, int id, int food_id) {
        return (float) ((2 * id / 100 + code - 3 * food_id / 100) / ((id
                + food_id) % 137 + 1) / 100.0);
    }

    /**
     * True only when sqlite_master lists a table with that trimmed name. A null db or an empty
     * name gives false without running a query.
     */
    private boolean isTableExist(String tb_name) {
        boolean result=false;
        if(db !=null && !TextUtils.isEmpty(tb_name)){
            String sql="select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
            Cursor cursor = db.rawQuery(sql, new String[] {tb_name.trim()});
            if(cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if(count>0){
                    result=true;
                }
            }
            cursor.close();
        }
        return result;
    }
}
