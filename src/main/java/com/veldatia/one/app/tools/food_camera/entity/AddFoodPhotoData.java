/*
 * Result of adding a food photo; calory stays -1 unless assigned.
 */
package com.veldatia.one.app.tools.food_camera.entity;

public class AddFoodPhotoData {
    public String thumb_key;
    public float calory = -1;
    public String food_name;
    public String history_id;
}
