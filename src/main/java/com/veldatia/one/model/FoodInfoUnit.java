/*
 * One food unit with calory, weight, amount and unit, all strings.
 */
package com.veldatia.one.model;

public class FoodInfoUnit {
    public String calory;
    public String weight;
    public String amount;
    public String unit;
}
