/*
 * Wraps a smart nutritionist response as a success flag, a message and a nested info record whose
 * status string decides isPay.
 */
package com.veldatia.one.model;

/**
 * 描述：智能营养师
 */
public class SmartNutritionAnalysis {

    public boolean success;
    public String msg;
    public SmartAnalysisInfo data;

    public static class SmartAnalysisInfo {
        public boolean dash_board_hide;
        // 大屏提示默认不隐藏 true表示隐藏
        public String status;
        // ended | ongoing
        public boolean has_evaluated;
        // 是否评价 true 表示已评价
        public String nutrition_package;
        // 服务名称
        public String diet_scheme;
        // 饮食模板
        public String begin_time;
        // 服务开始时间
        public String end_time;
        // 服务结束时间
        public String cover_url;
        // 模板封面
        public int product_id;
        public String diet_scheme_text;


        /**
         * True only for the exact status "ongoing"; "ended", null or any other value gives false.
         */
        public boolean isPay() {
            return "ongoing".equals(this.status) ? true : false;
        }
    }
}
