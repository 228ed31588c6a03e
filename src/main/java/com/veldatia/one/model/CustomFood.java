/*
 * Serializable food record, so it can go through Java serialization; calory, amount and nutrients
 * are kept as strings.
 */
package com.veldatia.one.model;

import java.io.Serializable;

public class CustomFood implements Serializable {
    public String  unit_name;
    public String calory;
    public String amount;
    public String food_name;
    public int    id;
    public String  image_url;
    public String protein;
    public String carbohydrate;
    public String fat;
    public boolean is_liquid;
}
