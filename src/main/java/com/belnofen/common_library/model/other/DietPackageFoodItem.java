package com.belnofen.common_library.model.other;

public class DietPackageFoodItem {

    /**
     * code : 6971022101523
     * name : 金帝乐虾滑
     * qty : 1
     * unit : 两
     * calorie : 0.5
     * is_liquid : false
     */
    public String code;
    public String name;
    public String thumb_img_url;
    /**
     * qty and calorie are strings, as is code, which can be a long digit string.
     */
    public String qty;
    public String unit;
    public String calorie;
    public boolean is_liquid;

}
