/*
 * Describes one diet package: name, images, calorie and macro figures as strings, view and save
 * counts, a vip flag, the author, a recipe link, a note and its foods. In the sample, the
 * p_protein, p_fat and p_carbohydrate values 20, 20 and 60 add up to 100.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class DietPackageDetailInfo {

    /**
     * calorie : 1300
     * p_protein : 20
     * p_fat : 20
     * p_carbohydrate : 60
     * w_protein : 64
     * w_fat : 34
     * w_carbohydrate : 142
     * view_count : 263366
     * save_count : 29955
     * is_vip : false
     * note : 该饮食计划的设计以低脂素食为主，适合坚持素食者以及一般人群达到体重管理功能。其中含有粗粮、主食、豆制品、蔬菜、水果、干果等各类食物，能够保证日常所需各类营养需要，长期食用有利于身体健康~
     */

    public int          id;
    public String       name;
    public String       img_url;
    public String       original_img_url;
    public String       calorie;
    public String       p_protein;
    public String       p_fat;
    public String       p_carbohydrate;
    public String       w_protein;
    public String       w_fat;
    public String       w_carbohydrate;
    public int          view_count;
    public int          save_count;
    public boolean      is_vip;
    public String       user_avatar_url;
    public String       user_name;
    public String       recipe_link;
    public String       note;
    public List<DietPackageFoodItem> foods;
}
