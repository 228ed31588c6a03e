package com.booheee.view.keyboard;

/**
 * One measuring unit of a food: its name, the grams one of it weighs (as text, as the server
 * sends it) and its id on the server (0 for a unit made on the phone).
 */
public class Unit {
    public int food_unit_id;
    public String unit_name;
    public String eat_weight;
}
