/*
 * Holds one micronutrient entry, with its value and recommended value kept as strings.
 */
package com.veldatia.one.model;

public class MicroNutrientsItem {
    public String name;
    public String desc;
    public String value;
    public String rec_value;
}
