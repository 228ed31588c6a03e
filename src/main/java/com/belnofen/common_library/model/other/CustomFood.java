/*
 * Holds one custom food's amount, unit and nutrients as strings, with an image url and a liquid
 * flag; it is Serializable.
 */
package com.belnofen.common_library.model.other;

import java.io.Serializable;

public class CustomFood implements Serializable {
    public int     id;
    public String  food_name;
    public String  amount;
    public String  unit_name;
    public String  calory;
    public String  fat;
    public String  carbohydrate;
    public String  protein;
    public String  image_url;
    public boolean is_liquid;
}
