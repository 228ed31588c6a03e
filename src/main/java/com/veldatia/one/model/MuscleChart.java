/*
 * Holds one page of muscle and weight records for a chart, with paging counters and a title.
 */
package com.veldatia.one.model;

import java.util.List;

public class MuscleChart {

    public int total_pages;
    public int page;
    public List<RecordsBean> records;
    public String state_title;

    /**
     * Each record pairs muscle and weight values with period labels kept as strings: year,
     * quarter, month, week bounds and the record date.
     */
    public static class RecordsBean {

        public String year;
        public String quarterly;
        public String monthly;
        public String week_end;
        public String record_on;
        public String week_begin;
        public float muscle;
        public float weight;
    }
}
