/*
 * A measured item with description, weight and percentage; DESCRIPTION_TYPE lists less, good and
 * much.
 */
package com.veldatia.one.model;

public class TodayItem {


    public String description;
    public float weight;
    public float percentage;


    public enum DESCRIPTION_TYPE{
        less,
        good,
        much
    }
}
