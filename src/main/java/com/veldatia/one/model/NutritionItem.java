/*
 * Describes one food entry with its weight, amount text, photo and a liquid flag.
 */
package com.veldatia.one.model;

public class NutritionItem {

    public String name;
    public float weight;
    public String amount;
    public String photo_url;
    public boolean is_liquid;
}
