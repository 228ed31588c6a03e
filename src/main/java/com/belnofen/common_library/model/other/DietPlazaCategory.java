/*
 * Holds one page of meal packs for a category and a calorie type, with page and total_pages as
 * ints.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class DietPlazaCategory {

    public int                        category;
    public int                        calorie_type;
    public int                        total_pages;
    public int                        page;
    public List<DietPlazaMealItem> meal_packs;

    /**
     * name is a String while calories is an int; the sample shows both as 1500, with view_count an
     * int and is_vip false.
     */
    public static class DietPlazaMealItem {
        /**
         * name : 1500
         * calories : 1500
         * view_count : 5579
         * is_vip : false
         */

        public int id;
        public String name;
        public int calories;
        public String thumb_url;
        public String user_avatar_url;
        public String user_name;
        public int    view_count;
        public boolean is_vip;
    }
}
