/*
 * Update for a catalogue food entry located by code and food_unit_id, with amount, calories,
 * names, meal time_type code, date, source and token.
 */
package com.veldatia.one.model;

public class UpdateEatingBody {

    public float amount;
    public float calory;
    public String code;
    public String food_name;
    public int food_unit_id;
    public String record_from;
    public String record_on;
    public int time_type;
    public String token;
    public String unit_name;

}
