/*
 * Extends ModelBase with a favourite food's code, name, weight, calory, liquid flag, int
 * health_light, s_points and thumbnail name.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.one.model.ModelBase;

public class FavourFood extends ModelBase {
    public String code;
    public String name;
    public String weight;
    public String calory;
    public boolean is_liquid;
    public int health_light;
    public String s_points;
    public String thumb_image_name;
}
