/*
 * Favourite food extending ModelBase; weight and calory are strings, and health_light is an int.
 */
package com.veldatia.one.model;

public class FavourFood extends ModelBase {
    public String s_points;
    public boolean is_liquid;
    public String name;
    public String code;
    public String weight;
    public String calory;
    public int health_light;
    public String thumb_image_name;
}
