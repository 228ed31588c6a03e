/*
 * Pairs a FoodWithUnit with ad info that holds a link_to string.
 */
package com.veldatia.one.model;

public class FoodSearchAdvertisement {

    public FoodWithUnit      food;
    public FoodSearchAdsInfo ad_info;

    public static class FoodSearchAdsInfo {
        public String link_to;
    }
}
