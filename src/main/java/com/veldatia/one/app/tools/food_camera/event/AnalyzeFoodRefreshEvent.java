/*
 * Serializable event with thumbnail key, food name, and calory defaulting to -1.
 */
package com.veldatia.one.app.tools.food_camera.event;

import java.io.Serializable;

public class AnalyzeFoodRefreshEvent implements Serializable{
    public String thumb_key;
    public float calory = -1;
    public String food_name;

}
