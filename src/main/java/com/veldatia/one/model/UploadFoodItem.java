/*
 * An uploaded food entry on ModelBase with code, name, id, thumbnail, calories and a liquid flag.
 */
package com.veldatia.one.model;

public class UploadFoodItem extends ModelBase {

    public String code;
    public String food_name;
    public int food_id;
    public String thumb_image_url;
    public float calory;
    public boolean is_liquid;

}
