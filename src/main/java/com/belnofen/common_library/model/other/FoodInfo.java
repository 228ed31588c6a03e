/*
 * Pairs a food code with an int time_type, both as public fields.
 */
package com.belnofen.common_library.model.other;

public class FoodInfo {
    public String code;
    public int time_type;
}
