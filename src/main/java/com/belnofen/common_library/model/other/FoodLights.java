/*
 * Holds calory, carbohydrate, protein, fat and fiber values as strings.
 */
package com.belnofen.common_library.model.other;

public class FoodLights {
    public String calory;
    public String carbohydrate;
    public String protein;
    public String fat;
    public String fiber_dietary;
}
