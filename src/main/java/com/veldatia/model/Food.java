package com.veldatia.model;

import java.util.ArrayList;

/**
 * A food of the food library: calory is given for weight grams. units are its measures, filled
 * by FoodDao.selectWithCode.
 */
public class Food {

    public int id;
    public String code;
    public int ifood_group_id;
    public int food_id;
    public String name;
    public float weight;
    public float calory;
    public int food_type;
    public String thumb_image_name;
    public int reduce_weight_star;
    public int health_light;
    public float s_points;
    public ArrayList<FoodUnit> units;

    public Food(int id, String code, int ifood_group_id, int food_id, String name, float weight,
                float calory, int food_type, String thumb_image_name, int reduce_weight_star,
                int health_light, float s_points) {
        this.id = id;
        this.code = code;
        this.ifood_group_id = ifood_group_id;
        this.food_id = food_id;
        this.name = name;
        this.weight = weight;
        this.calory = calory;
        this.food_type = food_type;
        this.thumb_image_name = thumb_image_name;
        this.reduce_weight_star = reduce_weight_star;
        this.health_light = health_light;
        this.s_points = s_points;
    }

    /**
     * Calories per 100 grams.
     */
    public float getCalory() {
        return weight == 0 ? 0 : 100f / weight * calory;
    }

    /**
     * The calories rounded to a whole number, as text.
     */
    public String getCaloryString() {
        return String.valueOf(Math.round(calory));
    }
}
