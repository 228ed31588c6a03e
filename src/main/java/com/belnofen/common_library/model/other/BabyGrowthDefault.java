package com.belnofen.common_library.model.other;

/**
 * Values arrive as text with the unit attached, such as 10.0kg, so they need parsing before
 * arithmetic.
 */
public class BabyGrowthDefault {

    /**
     * last_weight : 10.0kg
     * last_height : 45cm
     * last_head_length : 30cm
     */

    public String last_weight;
    public String last_height;
    public String last_head_length;
}
