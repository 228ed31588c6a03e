/*
 * Paged history model: PageDetailBean holds the current page, the page size and the total page
 * count, and history_list holds one HistoryListBean per recorded item.
 */
package com.veldatia.tools_library.food_photo.entity;

import java.util.List;

/**
 * describe: 智能识别历史记录
 */

public class AnalyzeFoodHistroyModel {

    public PageDetailBean page_detail;

    public List<HistoryListBean> history_list;

    /**
     * Paging counters as plain ints; they default to 0 when not set.
     */
    public static class PageDetailBean {
        public int current_page;
        public int per;
        public int total_pages;

    }

    public static class HistoryListBean {


        public String meal_type;
        public String food_name;
        public String date;
        public String time;
        public String thumb_url;
        public int id;
    }
}
