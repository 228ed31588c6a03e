/*
 * Holds one flag that says whether a custom calorie budget is in use.
 */
package com.veldatia.tools_library.dietsport_record.entity;

public class EatingsData {

    public boolean using_custom_budget_calory;
}
