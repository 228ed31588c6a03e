package com.belnofen.common_library.model.other;

/**
 * id is a long, unlike the int ids of the other models here; keep it long when passing it on.
 */
public class HealthHabit {

    /**
     * id : 9
     * name : 平板支撑
     * category_text : 塑个小蛮腰
     * category_code : fat_loss
     * total_days : 30
     * habit_type : clock
     * alias_name : 减小腰粗
     * running_days : 0
     * checked : false
     * house_building:false
     */

    public long    id;
    public String  name;
    public String  category_text;
    public String  category_code;
    public int     total_days;
    public String  habit_type;
    public String  category_cover;
    public String  alias_name;
    public int     running_days;
    public boolean checked;
    public boolean house_building;
}
