/*
 * Holds one food in a meal plan: its weight, name, calories, code and thumbnail path.
 */
package com.veldatia.one.app.home.model;

public class FoodList {
    public String weight;
    public String name;
    public String calories;
    public String code;
    public String image_path;//缩略图
}
