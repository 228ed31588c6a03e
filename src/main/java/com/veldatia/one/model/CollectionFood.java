/*
 * Saved food entry; nutrient amounts are strings, health_light is an int and is_liquid marks
 * liquids.
 */
package com.veldatia.one.model;

public class CollectionFood {
    public int id;
    public String name;
    public String thumb_image_url;
    public String code;
    public String calory;
    public String weight;
    public String carbohydrate;
    public String fat;
    public String protein;
    public String fiber_dietary;
    public int health_light;
    public boolean is_liquid;
}
