/*
 * Five nutrient values, calory among them, each stored as a string.
 */
package com.veldatia.one.model;

public class FoodLights {
    public String carbohydrate;
    public String protein;
    public String fat;
    public String calory;
    public String fiber_dietary;
}
