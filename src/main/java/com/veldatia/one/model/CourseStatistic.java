/*
 * Read-only holder of course study statistics: the fields have getters but no setters or
 * constructor, so code here can only read them, and records holds one numbered, dated entry each.
 */
package com.veldatia.one.model;

import java.util.List;

/**
 * 课程学习统计
 */
public class CourseStatistic {
    private String            background_url;
    private String            start_date;
    private String            end_date;
    private int               finished;
    private int               total;
    private int               duration;
    /**
     * Stays null unless filled; getRecords hands back this same list.
     */
    private List<RecordsBean> records;

    public String getBackground_url() {
        return background_url;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getFinished() {
        return finished;
    }

    public int getTotal() {
        return total;
    }

    public int getDuration() {
        return duration;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One entry of records, a number and a date string readable only through getters.
     */
    public static class RecordsBean {
        private int    no;
        private String date;

        public int getNo() {
            return no;
        }

        public String getDate() {
            return date;
        }
    }
}
