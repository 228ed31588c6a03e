/*
 * Recognition result holding the analysis keywords and counts, the recognised foods, the meal
 * type, budget values and a promotion. Each nested class is a plain public-field holder.
 */
package com.veldatia.tools_library.food_photo.entity;

import java.util.ArrayList;
import java.util.List;

public class AnalyzeFoodResult {

    public Analysis analysis;
    /**
     * Starts as an empty list, so it is not null unless it is replaced.
     */
    public List<Foods> foods = new ArrayList<>();
    public long id;
    public Promotion promotion;
    public String meal_type;
    public String[] budget_calory;
    public String original_url;

    public static class Analysis {
        public String keywords_from_baidu;
        public int amounts_from_baidu;
    }

    public static class Promotion {
        public String icon;
        public String text;
    }

    /**
     * One recognised food; calory and weight are kept as strings, not numbers.
     */
    public static class Foods {

        public long id;
        public String[] aliases;
        public int bites;
        public String food_name;
        public String calory;
        public String photo_url;
        public boolean manual_added;
        public String weight;
    }
}
