/*
 * Food entry carrying both id and food_id, a float calory and an int health_light.
 */
package com.veldatia.one.model;

public class CommonFood {
    public String code;
    public int    id;
    public int    food_id;
    public String name;
    public String thumb_image_name;
    public float  calory;
    public int    health_light;
    public String s_points;
    public boolean is_liquid;
}
