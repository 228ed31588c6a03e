/*
 * Holds a food with float nutrient amounts, image names and urls, health light, liquid flag and
 * unit list, plus an attached search ad info. FoodWithAccurateCalory has these same fields plus
 * accurate_calory and is_dynamic_dish.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class FoodWithUnit {
    public int                       id;
    public String                    s_points;
    public String                    thumb_image_name;
    public String                    large_image_name;
    public String                    name;
    public int                       health_light;
    public String                    code;
    public boolean                   is_liquid;
    /**
     * Every nutrient field here is a primitive float, so a value that is never set stays 0.0f
     * rather than null.
     */
    public float                     calory;
    public float                     protein;
    public float                     carbohydrate;
    public float                     fat;
    public float                     fiber_dietary;
    public float                     natrium;
    public float                     calcium;
    public float                     iron;
    public float                     vitamin_c;
    public float                     vitamin_e;
    public float                     folacin;
    public float                     weight;
    public String                    thumb_image_url;
    public int                       food_id;
    public List<com.booheee.view.keyboard.Unit> units;
    // app 自己加入的food广告
    public FoodSearchAdvertisement.FoodSearchAdsInfo foodAdsInfo;

}
