package com.veldatia.model;

/**
 * A unit a food is measured in; eating_weight is the grams one unit holds.
 */
public class FoodUnit {

    public int id;
    public int food_id;
    public int ifood_unit_id;
    public int food_type;
    public String unit_name;
    public float weight;
    public float eating_weight;

    public FoodUnit(int id, int food_id, int ifood_unit_id, int food_type, String unit_name,
                    float weight, float eating_weight) {
        this.id = id;
        this.food_id = food_id;
        this.ifood_unit_id = ifood_unit_id;
        this.food_type = food_type;
        this.unit_name = unit_name;
        this.weight = weight;
        this.eating_weight = eating_weight;
    }

    /**
     * Calories of one unit of the food, whose calory is given for food.weight grams.
     */
    public float getCalory(Food food) {
        return food.weight == 0 ? 0 : food.calory / food.weight * eating_weight;
    }

    /**
     * Calories of one unit, from calories per 100 grams.
     */
    public float getCalory(float caloryPer100) {
        return caloryPer100 / 100f * eating_weight;
    }
}
