/*
 * Holds one planned food's code, image, unit and name, with a float amount and calory.
 */
package com.belnofen.common_library.model.other;

public class DietPlanItem {
    public String code;
    public String image_url;
    public String unit;
    public String name;
    public float  amount;
    public float  calory;
}
