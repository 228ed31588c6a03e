/*
 * Holds one page of body records, with paging ints and a state title. Each RecordsBean stores
 * weight, bmi and bodyfat as floats and year, month, quarter, week bounds and record date as
 * strings; in the sample, bmi 16 and bodyfat 18 arrive as whole numbers that still fit the float
 * fields.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class FatChart {

    /**
     * total_pages : 1
     * page : 1
     * state_title : 当前状态：标准
     * records : [{"id":200763085,"weight":40.8,"bmi":16,"bodyfat":18,"year":"2017","monthly":"6月","quarterly":"二季度","week_begin":"07.02","week_end":"07.08","record_on":"2017-07-06"}]
     */

    public int            total_pages;
    public int            page;
    public String         state_title;
    public List<RecordsBean> records;

    public static class RecordsBean {
        /**
         * id : 200763085
         * weight : 40.8
         * bmi : 16
         * bodyfat : 18
         * year : 2017
         * monthly : 6月
         * quarterly : 二季度
         * week_begin : 07.02
         * week_end : 07.08
         * record_on : 2017-07-06
         */

        public int    id;
        public float weight;
        public float  bmi;
        public float bodyfat;
        public String year;
        public String monthly;
        public String quarterly;
        public String week_begin;
        public String week_end;
        public String record_on;
    }
}
