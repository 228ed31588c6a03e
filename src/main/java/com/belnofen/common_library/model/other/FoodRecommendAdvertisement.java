/*
 * Pairs a CommonFood with ad info whose only field is a link_to string.
 */
package com.belnofen.common_library.model.other;

public class FoodRecommendAdvertisement {
    public FoodRecommendAdsInfo ad_info;
    public CommonFood             food;

    public static class FoodRecommendAdsInfo {
        public String link_to;
    }
}
