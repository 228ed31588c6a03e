/*
 * One page of weight, body fat and BMI records, with a state title and paging counts.
 */
package com.veldatia.one.model;

import java.util.List;

public class FatChart {

    public String state_title;
    public int    total_pages;
    public int    page;
    public List<RecordsBean> records;

    /**
     * Record with float measurements and string period labels for year, month, week range and
     * quarter.
     */
    public static class RecordsBean {
        public int    id;
        public String record_on;
        public float weight;
        public float bodyfat;
        public float bmi;
        public String year;
        public String monthly;
        public String week_begin;
        public String week_end;
        public String quarterly;
    }
}
