/*
 * Holds the latest-period response, made of the most recent cycle's dates and counters, a summary
 * block and a current stage string. Each value is a plain field with a bean getter and setter.
 * Field names keep the snake_case keys of the sample JSON in the comments, and dates stay as
 * yyyy-MM-dd strings with no parsing.
 */
package com.veldatia.one.app.tools.menstruation.entity;

/**
 * <pre>
 *      desc   : 当前解析data数据
 * </pre>
 */

public class LatestPeriod {

    /**
     * mc_latest : {"start_on":"2017-07-28","end_on":"2017-08-03","next_start_on":"","mc_index":
     * 15,"mc_distance":24,"oviposit_day":"","action":"endded"}
     * mc_summary : {"duration":7,"cycle":30,"record_on":"2017-08-03"}
     */

    private McLatestBean mc_latest;
    /**
     * In the sample, duration 7 matches the inclusive span from 2017-07-28 to 2017-08-03.
     */
    private McSummaryBean mc_summary;
    /**
     * No sample value is shown for it; it stays null until set.
     */
    private String mc_current_stage;

    /**
     * Explicit no-argument constructor, so an empty instance can be created and filled through the
     * setters.
     */
    public LatestPeriod() {
    }

    public McLatestBean getMc_latest() {
        return mc_latest;
    }

    public void setMc_latest(McLatestBean mc_latest) {
        this.mc_latest = mc_latest;
    }

    public McSummaryBean getMc_summary() {
        return mc_summary;
    }

    public void setMc_summary(McSummaryBean mc_summary) {
        this.mc_summary = mc_summary;
    }

    public String getMc_current_stage() {
        return mc_current_stage;
    }

    public void setMc_current_stage(String mc_current_stage) {
        this.mc_current_stage = mc_current_stage;
    }

    /**
     * Most recent cycle; the sample shows an ended cycle whose next_start_on and oviposit_day are
     * empty strings, so those fields may hold empty text.
     */
    public static class McLatestBean {
        /**
         * start_on : 2017-07-28
         * end_on : 2017-08-03
         * next_start_on :
         * mc_index : 15
         * mc_distance : 24
         * oviposit_day :
         * action : endded
         */

        private String start_on;
        private String end_on;
        private String next_start_on;
        /**
         * Primitive int, so a value never set reads as 0 and cannot be told apart from a real 0.
         */
        private int mc_index;
        private int mc_distance;
        private String oviposit_day;
        private String action;
        /**
         * Public and without accessors, unlike the private fields around it, so it is read and
         * written directly.
         */
        public String next_predict_start_on;

        public McLatestBean() {
        }

        public String getStart_on() {
            return start_on;
        }

        public void setStart_on(String start_on) {
            this.start_on = start_on;
        }

        public String getEnd_on() {
            return end_on;
        }

        public void setEnd_on(String end_on) {
            this.end_on = end_on;
        }

        public String getNext_start_on() {
            return next_start_on;
        }

        public void setNext_start_on(String next_start_on) {
            this.next_start_on = next_start_on;
        }

        public int getMc_index() {
            return mc_index;
        }

        public void setMc_index(int mc_index) {
            this.mc_index = mc_index;
        }

        public int getMc_distance() {
            return mc_distance;
        }

        public void setMc_distance(int mc_distance) {
            this.mc_distance = mc_distance;
        }

        public String getOviposit_day() {
            return oviposit_day;
        }

        public void setOviposit_day(String oviposit_day) {
            this.oviposit_day = oviposit_day;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * Summary of recent cycles; both counts are primitive ints that read 0 when never set.
     */
    public static class McSummaryBean {
        /**
         * duration : 7
         * cycle : 30
         * record_on : 2017-08-03
         */

        private int duration;
        private int cycle;
        /**
         * Date string, in yyyy-MM-dd form in the sample.
         */
        private String record_on;

        public McSummaryBean() {
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public String getRecord_on() {
            return record_on;
        }

        public void setRecord_on(String record_on) {
            this.record_on = record_on;
        }
    }
}
