/*
 * Sort option with a name, code, index and unit; index is a string.
 */
package com.veldatia.one.model;

public class FoodSortType {

    public String name;
    public String code;
    public String index;
    public String unit;
}
