/*
 * Today's macronutrient results, each a TodayItem with description, weight and percentage.
 */
package com.veldatia.one.model;

public class TodayNutrients {
    // 碳水化合物
    public TodayItem carbohydrate;
    // 蛋白质
    public TodayItem protein;
    // 优质蛋白质
    public TodayItem good_protein;
    // 脂肪
    public TodayItem fat;
}
