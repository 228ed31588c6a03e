/*
 * Fills and refreshes the common_foods table in a database handed in by the caller. create looks
 * up foods by id through FoodDao and inserts one row per food for each of six meal time types,
 * pairing types with id lists by position. The update methods read every code already in
 * common_foods, fetch the current food for each code from FoodDao, and copy one column across.
 * Reads go through a FoodDao that each method opens and closes itself; writes go only to the db
 * argument.
 */
package com.veldatia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.model.Food;
import com.veldatia.modeldao.CommonFoodDao;
import com.veldatia.modeldao.FoodDao;
import com.veldatia.utils.Helper;

import java.util.ArrayList;

public class CommonFoodInit {
    static final String TAG = CommonFoodInit.class.getSimpleName();
    /**
     * Many ids repeat across these lists, so one food can get a row under several time types.
     */
    private static final String[] breakfastIds = new String[]{"16384", "16385", "16399",
            "16387", "16386", "16393", "16389", "16395", "16391", "16392", "16388",
            "16396", "16390", "16419", "47264", "16409", "16394", "16402", "16456",
            "16408", "16413", "16405", "16401", "16450", "16535", "16398", "16397",
            "16463", "16428", "16404", "16448", "16492", "16400", "16403", "16453",
            "16422", "16426", "47626", "16801", "16442", "7", "16454", "16474",
            "16457", "16424", "16446", "372", "16683", "16417", "47035"};
    private static final String[] lunchIds = new String[]{"16384", "16385", "16399",
            "16387", "16386", "16393", "16389", "16395", "16391", "16392", "16388",
            "16396", "16390", "16419", "47264", "16409", "51106", "16394", "16402", "16437",
            "16456", "16408", "16432", "16413", "16405", "16401", "16450", "16398", "16397",
            "16463", "16428", "16404", "16492", "45262", "16475", "16400", "17163", "16403",
            "16453", "16426", "16473", "16645", "16442", "16444", "16461", "16421", "16547",
            "43950", "16474", "16482"};
    private static final String[] supperIds = new String[]{"16384", "16385", "16399",
            "16387", "16386", "16393", "16389", "16395", "16391", "16392", "16388",
            "16396", "16390", "16419", "47264", "16409", "51106", "16394", "16402", "16437",
            "16456", "16408", "16432", "16413", "16405", "16401", "16450", "16398", "16397",
            "16463", "16428", "16404", "16492", "45262", "16475", "16400", "17163", "16403",
            "16453", "16422", "16426", "16473", "47626", "16645", "16801", "16442",
            "16444", "16461", "16421", "16547"};
    private static final String[] snackIds = new String[]{"16385", "16399", "16387",
            "16386", "16393", "16389", "16395", "16391", "16392", "16388", "16396", "16419",
            "47264", "16409", "16402", "16408", "16413", "16405", "16401", "16450", "16535",
            "16428", "17163", "16403", "16422", "16426", "47626", "16801", "16442", "16626",
            "16424", "16521", "16683", "16417", "16425", "16414", "47374", "16415", "16460",
            "48043", "16477", "16418", "16558", "16438", "50924", "16468", "2", "16488",
            "48073", "16427"};

    // Each time type is paired with the id list at the same position in getIds()
    public static void create(Context context, SQLiteDatabase db) {
        // getIds returns six lists, matching these six types; if timeTypes grew longer than that
        // list, get(i) would throw IndexOutOfBoundsException. Types 6, 7 and 8 all receive
        // snackIds.
        int[] timeTypes = new int[]{1, 2, 3, 6, 7, 8};
        ArrayList<String[]> idssArrayList = getIds();
        for (int i = 0; i < timeTypes.length; i++) {
            insertWithIds(context, db, idssArrayList.get(i), timeTypes[i]);
        }
    }

    private static void insertWithIds(Context context, SQLiteDatabase db, String[]
            ids, int timeType) {
        // Opens a FoodDao for this one list and closes it after the loop, so create opens and
        // closes six in turn.
        FoodDao foodDao = new FoodDao(context);
        ArrayList<Food> foodArrayList = foodDao.selectWithFoodIds(ids);
        for (Food food : foodArrayList) {
            CommonFoodDao.insertWithFood(db, timeType, food);
        }
        foodDao.closeDB();
    }

    /**
     * Refreshes reduce_weight_star for each common food from FoodDao. A code with no matching food
     * is skipped and keeps its old value. If a code occurs in several rows, every such row is
     * rewritten once per occurrence, each time with the same value.
     */
    public static void updateReduceWeightStar(Context context, SQLiteDatabase db) {
        ArrayList<String> codeArrayList = getCommonCodes(db);
        FoodDao foodDao = new FoodDao(context);
        for (String code : codeArrayList) {
            Food food = foodDao.select(code);
            if (food != null) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("reduce_weight_star", food.reduce_weight_star);
                // The code is bound as a parameter, and every row carrying it is updated, not only
                // the row the code was read from.
                db.update("common_foods", updateValues, "code = ?", new String[]{food.code});
                Helper.showLog(TAG, "update:\t" + food.code);
            }
        }
        foodDao.closeDB();
    }

    /**
     * Same walk as updateReduceWeightStar, copying health_light; codes with no food in FoodDao are
     * left untouched.
     */
    public static void updateHealthLight(Context context, SQLiteDatabase db) {
        ArrayList<String> codeArrayList = getCommonCodes(db);
        FoodDao foodDao = new FoodDao(context);
        for (String code : codeArrayList) {
            Food food = foodDao.select(code);
            if (food != null) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("health_light", food.health_light);
                db.update("common_foods", updateValues, "code = ?", new String[]{food.code});
                Helper.showLog(TAG, "update:\t" + food.code);
            }
        }
        foodDao.closeDB();
    }

    /**
     * Same walk again for s_points; with an empty common_foods table no update runs, and the DAO
     * is only opened and closed.
     */
    public static void updateSpoints(Context context, SQLiteDatabase db) {
        ArrayList<String> codeArrayList = getCommonCodes(db);
        FoodDao foodDao = new FoodDao(context);
        for (String code : codeArrayList) {
            Food food = foodDao.select(code);
            if (food != null) {
                ContentValues updateValues = new ContentValues();
                updateValues.put("s_points", food.s_points);
                db.update("common_foods", updateValues, "code = ?", new String[]{food.code});
                Helper.showLog(TAG, "update:\t" + food.code);
            }
        }
        foodDao.closeDB();
    }

    /**
     * Returns one entry per row of common_foods in cursor order, duplicates kept; an empty table
     * or a null cursor gives an empty list.
     */
    private static ArrayList<String> getCommonCodes(SQLiteDatabase db) {
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.query("common_foods", null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                strings.add(cursor.getString(cursor.getColumnIndex("code")));
            }
            cursor.close();
        }
        return strings;
    }

    /**
     * Order matters: index i must line up with timeTypes[i] in create. The last three entries are
     * the same snackIds array.
     */
    private static ArrayList<String[]> getIds() {
        ArrayList<String[]> idssArrayList = new ArrayList<>();
        idssArrayList.add(breakfastIds);
        idssArrayList.add(lunchIds);
        idssArrayList.add(supperIds);
        idssArrayList.add(snackIds);
        idssArrayList.add(snackIds);
        idssArrayList.add(snackIds);
        return idssArrayList;
    }
}
