/*
 * Describes one sample entry: its food set, meal types, up range and title.
 */
package com.veldatia.one.app.home.model;

public class SampleFoodData {
    public FoodSet   food_set;
    public String[]  meal_type;
    public String    up_range;//上涨率
    public String    title;
}
