/*
 * Records an amount of one food in one unit, given by food and unit ids.
 */
package com.veldatia.one.model;

public class RecentFoodUnit {

    public float amount;
    public int food_id;
    public int unit_id;
}
