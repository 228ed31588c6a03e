/*
 * Holds a food with its nutrients, image names and urls, unit list and an attached search ad info.
 * It has the same fields as FoodWithUnit plus accurate_calory and is_dynamic_dish, so a float
 * calory and a float accurate_calory sit side by side.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class FoodWithAccurateCalory {
    /**
     * id and food_id are separate ints, and both default to 0 when unset.
     */
    public int                                id;
    public String                             s_points;
    public String                             thumb_image_name;
    public String                             large_image_name;
    public String                             name;
    public int                                health_light;
    public String                             code;
    public boolean                            is_liquid;
    public float                              accurate_calory;
    // 菜肴
    public boolean                            is_dynamic_dish;
    public float                              calory;
    public float                              protein;
    public float                              carbohydrate;
    public float                              fat;
    public float                              fiber_dietary;
    public float                              natrium;
    public float                              calcium;
    public float                              iron;
    public float                              vitamin_c;
    public float                              vitamin_e;
    public float                              folacin;
    public float                              weight;
    public String                             thumb_image_url;
    public int                                food_id;
    /**
     * Names the keyboard Unit type in full, so no import is needed and it cannot clash with
     * another Unit class in this package.
     */
    public List<com.booheee.view.keyboard.Unit> units;

    // app 加入的食物广告
    public FoodSearchAdvertisement.FoodSearchAdsInfo foodAdsInfo;

}
