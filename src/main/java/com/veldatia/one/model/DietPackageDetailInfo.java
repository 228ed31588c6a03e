/*
 * Meal package detail with author, calorie and nutrient strings and a list of food items.
 */
package com.veldatia.one.model;

import java.util.List;

public class DietPackageDetailInfo {
    public int id;
    public String user_name;
    public String user_avatar_url;
    public String name;
    public String calorie;
    public String note;
    public String original_img_url;
    public String img_url;
    /**
     * The w_ and p_ prefixed nutrient strings form two parallel sets of three, and this class
     * computes neither.
     */
    public String w_carbohydrate;
    public String w_protein;
    public String w_fat;
    public String p_carbohydrate;
    public String p_protein;
    public String p_fat;
    public String recipe_link;
    public int view_count;
    public int save_count;
    public boolean is_vip;
    public List<DietPackageFoodItem> foods;
}
