/*
 * Pairs a CommonFood with ad info that holds a link_to string.
 */
package com.veldatia.one.model;

public class FoodRecommendAdvertisement {
    public CommonFood food;
    public FoodRecommendAdsInfo ad_info;

    public static class FoodRecommendAdsInfo {
        public String link_to;
    }
}
