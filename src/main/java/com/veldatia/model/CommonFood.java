/*
 * Holds one recently used food as public fields, all set together by the constructor. getMealName
 * turns the meal code time_type into its display name through FoodRecord, which falls back to the
 * first name for an unknown code.
 */
package com.veldatia.model;

/**
 * A food used lately at a meal (time_type); calory is per 100 grams, or per unit_name for a
 * custom food.
 */
public class CommonFood {

    public int id;
    public int time_type;
    public float calory;
    public String code;
    public String food_name;
    public String unit_name;
    public String thumb_image_name;
    public int reduce_weight_star;
    public String updated_at;
    public int health_light;
    public float s_points;

    public CommonFood(int id, int time_type, float calory, String code, String food_name,
                      String unit_name, String thumb_image_name, int reduce_weight_star,
                      String updated_at, int health_light, float s_points) {
        this.id = id;
        this.time_type = time_type;
        this.calory = calory;
        this.code = code;
        this.food_name = food_name;
        this.unit_name = unit_name;
        this.thumb_image_name = thumb_image_name;
        this.reduce_weight_star = reduce_weight_star;
        this.updated_at = updated_at;
        this.health_light = health_light;
        this.s_points = s_points;
    }

    /**
     * Code 6, for example, sits at index 1 of FoodRecord.TIME_TYPES and gives the second meal
     * name.
     */
    public String getMealName() {
        return FoodRecord.getMealName(time_type);
    }
}
