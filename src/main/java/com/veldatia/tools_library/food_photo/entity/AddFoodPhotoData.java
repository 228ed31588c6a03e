/*
 * Fields for an added food photo; calory stays -1 until it is assigned.
 */
package com.veldatia.tools_library.food_photo.entity;

public class AddFoodPhotoData {
    public float calory = -1;
    public String food_name;
    public String history_id;
    public String thumb_key;
}
