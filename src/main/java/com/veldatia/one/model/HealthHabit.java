package com.veldatia.one.model;

public class HealthHabit {

    /**
     * id : 13
     * name : 准备瑜伽垫
     * habit_type : school_life
     * category_code : habit_3_6
     * category_text : 也许我的精神的彼岸
     * checked : false
     * total_days : 0
     * running_days : 0
     * alias_name :
     * house_building : false
     */

    public int id;
    public String name;
    public String habit_type;
    public String category_code;
    /**
     * category_cover is not in the sample above, so it may be missing.
     */
    public String category_cover;
    public String category_text;
    public boolean checked;
    public int total_days;
    public int running_days;
    /**
     * alias_name may be empty, as in the sample, while name is still set.
     */
    public String alias_name;
    public boolean house_building;
}
