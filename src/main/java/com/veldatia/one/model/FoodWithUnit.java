/*
 * Plain holder for one food record: identifiers, calories, weight, nutrient values, image names, a
 * health light code, a liquid flag and a list of keyboard units. It has no behaviour, so callers
 * read and write the public fields directly.
 */
package com.veldatia.one.model;

import com.booheee.view.keyboard.Unit;

import java.util.List;

/**
 * 食物的组成部分
 */
public class FoodWithUnit {
    public int id;
    public String name;
    public String code;
    public float calory;
    public float weight;
    public float protein;
    public float fat;
    public float carbohydrate;
    public float fiber_dietary;
    public float vitamin_c;
    public float vitamin_e;
    public float folacin;
    public float natrium;
    public float calcium;
    public String s_points;
    public List<Unit> units;
    public String large_image_name;
    public String thumb_image_name;
    public String thumb_image_url;
    public float iron;
    public int health_light;
    public boolean is_liquid;
    public int food_id;
    public FoodSearchAdvertisement.FoodSearchAdsInfo foodAdsInfo;
}
