/*
 * Update for a custom food entry identified by custom_id and custom_type, with amount, calories,
 * unit, meal time_type code, date, source and token; unset strings stay null.
 */
package com.veldatia.one.model;

public class UpdateCustomEatingBody {

    public float amount;
    public float calory;
    public long custom_id;
    public String custom_type;
    public String food_name;
    public String record_from;
    public String record_on;
    public int time_type;
    public String token;
    public String unit_name;

}
