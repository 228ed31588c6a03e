/*
 * Holds one recommendation category: its target name and its food items, each with an id, title
 * and image.
 */
package com.veldatia.one.app.tools.food.entity;

import java.util.List;

public class FoodRecommendCategory {
    public int id;
    public String target;
    public List<RecommendFoodItem> list;

    public static class RecommendFoodItem {
        public int id;
        public String title;
        public String image;
    }
}
