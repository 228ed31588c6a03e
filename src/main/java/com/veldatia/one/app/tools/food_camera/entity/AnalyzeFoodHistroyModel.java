/*
 * Models one page of food-photo analysis history: paging details plus the records on that page.
 * Each record carries a thumbnail link, date, time, meal label, food name and id, all as plain
 * server values with no parsing here.
 */
package com.veldatia.one.app.tools.food_camera.entity;

import java.util.List;

public class AnalyzeFoodHistroyModel {


    /**
     * page_detail : {"total_pages":5,"current_page":1,"per":10}
     * history_list : [{"thumb_url":"http://via.placeholder.com/256x256#07","date":"2017-08-26","time":"14:10","meal_type":"加餐","food_name":"西兰花牛丸","id":0},{"thumb_url":"http://via.placeholder.com/256x256#08","date":"2017-08-27","time":"11:10","meal_type":"早餐","food_name":"肉包子","id":1},{"thumb_url":"http://via.placeholder.com/256x256#09","date":"2017-08-27","time":"12:10","meal_type":"午餐","food_name":"猪扒冬瓜汤","id":2},{"thumb_url":"http://via.placeholder.com/256x256#0a","date":"2017-08-28","time":"11:10","meal_type":"早餐","food_name":"肉包子","id":3},{"thumb_url":"http://via.placeholder.com/256x256#0b","date":"2017-08-28","time":"12:10","meal_type":"午餐","food_name":"猪扒冬瓜汤","id":4},{"thumb_url":"http://via.placeholder.com/256x256#0c","date":"2017-08-29","time":"11:10","meal_type":"早餐","food_name":"肉包子","id":5},{"thumb_url":"http://via.placeholder.com/256x256#0d","date":"2017-08-29","time":"12:10","meal_type":"午餐","food_name":"猪扒冬瓜汤","id":6},{"thumb_url":"http://via.placeholder.com/256x256#0e","date":"2017-08-30","time":"11:10","meal_type":"早餐","food_name":"肉包子","id":7},{"thumb_url":"http://via.placeholder.com/256x256#0f","date":"2017-08-30","time":"12:10","meal_type":"午餐","food_name":"猪扒冬瓜汤","id":8},{"thumb_url":"http://via.placeholder.com/256x256#00","date":"2017-08-31","time":"11:10","meal_type":"早餐","food_name":"肉包子","id":9}]
     */

    public PageDetailBean page_detail;
    public List<HistoryListBean> history_list;

    /**
     * Paging state; per is the page size, so total_pages times per bounds the record count, e.g. 5
     * pages of 10 give at most 50.
     */
    public static class PageDetailBean {
        /**
         * total_pages : 5
         * current_page : 1
         * per : 10
         */

        public int total_pages;
        public int current_page;
        public int per;
    }

    /**
     * One history record; date and time arrive as two separate strings, not a timestamp, so any
     * sorting or grouping works on text.
     */
    public static class HistoryListBean {
        /**
         * thumb_url : http://via.placeholder.com/256x256#07
         * date : 2017-08-26
         * time : 14:10
         * meal_type : 加餐
         * food_name : 西兰花牛丸
         * id : 0
         */

        public String thumb_url;
        public String date;
        public String time;
        /**
         * Meal label as free text, not an enum or code.
         */
        public String meal_type;
        public String food_name;
        /**
         * Record id as int; the sample ids start at 0, so 0 is a real id and can't mark a missing
         * one.
         */
        public int id;
    }
}
