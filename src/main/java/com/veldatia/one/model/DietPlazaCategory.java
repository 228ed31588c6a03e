/*
 * One page of meal packs for a category and calorie type, with page and total_pages for paging.
 */
package com.veldatia.one.model;

import java.util.List;

public class DietPlazaCategory {
    public int category;
    public int calorie_type;
    public int page;
    public int total_pages;
    public List<DietPlazaMealItem> meal_packs;

    /**
     * Pack summary; calories here is an int.
     */
    public static class DietPlazaMealItem {
        public int id;
        public String thumb_url;
        public int calories;
        public String name;
        public String user_name;
        public String user_avatar_url;
        public int view_count;
        public boolean is_vip;
    }
}
