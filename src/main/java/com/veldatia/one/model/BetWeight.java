/*
 * Two float weights with two photo strings kept as separate numbered fields.
 */
package com.veldatia.one.model;

public class BetWeight {
    public float base_weight;
    public float end_weight;
    public String photos_0;
    public String photos_1;
}
