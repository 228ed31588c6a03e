/*
 * Holds one server flag: whether a custom calorie budget applies.
 */
package com.veldatia.one.app.tools.dietsport.entity;

public class EatingsData {
    public boolean using_custom_budget_calory;
}
