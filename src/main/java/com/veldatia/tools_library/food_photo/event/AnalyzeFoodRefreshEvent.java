/*
 * Serializable event carrying a food name and thumb key; calory defaults to -1.
 */
package com.veldatia.tools_library.food_photo.event;

import java.io.Serializable;

public class AnalyzeFoodRefreshEvent implements Serializable {
    public float calory = -1;
    public String food_name;
    public String thumb_key;
}
