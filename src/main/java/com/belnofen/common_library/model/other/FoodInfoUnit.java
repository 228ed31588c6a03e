/*
 * Holds one unit's name, weight, calory and amount as strings.
 */
package com.belnofen.common_library.model.other;

public class FoodInfoUnit {
    public String unit;
    public String weight;
    public String calory;
    public String amount;
}
