/*
 * Pairs two amount-and-unit strings with a target food's name and image url.
 */
package com.belnofen.common_library.model.other;

public class FoodCompare {
    public String amount0;
    public String unit0;
    public String amount1;
    public String unit1;
    public String target_name;
    public String target_image_url;
}
