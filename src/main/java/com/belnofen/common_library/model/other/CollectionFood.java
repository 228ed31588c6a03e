/*
 * Holds one collected food: code, name, nutrient strings, an int health_light, type, thumbnail, id
 * and liquid flag.
 */
package com.belnofen.common_library.model.other;

import java.util.ArrayList;

public class CollectionFood {
    public String           code;
    public String           name;
    public String           weight;
    public String           fat;
    public String           carbohydrate;
    public String           fiber_dietary;
    public String           protein;
    public String           calory;
    public int              health_light;
    public String           food_type;
    public String           thumb_image_url;
    public int              id;
    public boolean          is_liquid;
    /**
     * Starts as an empty list, not null, so callers can add or iterate without a null check unless
     * it is reassigned.
     */
    public ArrayList<String> tags = new ArrayList<>();
}
