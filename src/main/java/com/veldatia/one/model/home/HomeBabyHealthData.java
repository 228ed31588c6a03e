/*
 * Holds an id, an age as years, months and days, weight and height.
 */
package com.veldatia.one.model.home;

public class HomeBabyHealthData {
    public int id;
    public int years;
    public int months;
    public int days;
    public float weight;
    public float height;
}
