/*
 * Holds one food with an id and a separate food_id, name, code, float calory and thumbnail name.
 */
package com.belnofen.common_library.model.other;

/**
 * 热门食物
 */
public class CommonFood {
    public int     id;
    public int     food_id;
    public String  name;
    public int     health_light;
    public String  code;
    public String  s_points;
    public float   calory;
    public boolean is_liquid;
    public String thumb_image_name;
}
