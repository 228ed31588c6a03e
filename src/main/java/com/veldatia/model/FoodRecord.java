package com.veldatia.model;

import com.veldatia.utils.NumUtil;

/**
 * One food eaten on a day (record_on "yyyy-MM-dd") at a meal (time_type); calory is the record's
 * total, amount units of unit_name. remote_id is the server's id once synced (0 before).
 */
public class FoodRecord {

    /** Meal codes in the order the lists show them, parallel to CATEGORY_NAMES. */
    public static final int[] TIME_TYPES = {1, 6, 2, 7, 3, 8};
    public static final String[] CATEGORY_NAMES = {"早餐", "上午加餐", "午餐", "下午加餐", "晚餐", "晚上加餐"};

    public int id;
    public int remote_id;
    public String code;
    public String food_name;
    public int time_type;
    public float amount;
    public float calory;
    public int food_unit_id;
    public String unit_name;
    public String record_on;

    public FoodRecord() {
    }

    public FoodRecord(int id, int remote_id, String code, String food_name, int time_type,
                      float amount, float calory, int food_unit_id, String unit_name, String record_on) {
        this.id = id;
        this.remote_id = remote_id;
        this.code = code;
        this.food_name = food_name;
        this.time_type = time_type;
        this.amount = amount;
        this.calory = calory;
        this.food_unit_id = food_unit_id;
        this.unit_name = unit_name;
        this.record_on = record_on;
    }

    public static String getMealName(int time_type) {
        for (int i = 0; i < TIME_TYPES.length; i++) {
            if (TIME_TYPES[i] == time_type) return CATEGORY_NAMES[i];
        }
        return CATEGORY_NAMES[0];
    }

    public String getMealName() {
        return getMealName(time_type);
    }

    /**
     * The amount with its unit, e.g. "1.5碗".
     */
    public String getUnitString() {
        return NumUtil.floatToString(amount) + unit_name;
    }
}
