/*
 * Pairs a FoodWithUnit with ad info holding one link_to string.
 */
package com.belnofen.common_library.model.other;

public class FoodSearchAdvertisement {
    public FoodSearchAdsInfo ad_info;
    public FoodWithUnit food;

    public static class FoodSearchAdsInfo {
        public String link_to;
    }
}
