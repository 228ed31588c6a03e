/*
 * One page of weight chart records together with a BMI state; page and total_pages give its place
 * in the paging.
 */
package com.veldatia.one.model;

import java.util.List;

public class WeightChart {

    public String bmi_state;
    public List<RecordsBean> records;
    public int total_pages;
    public int page;

    /**
     * One chart point whose values, weight included, are all kept as Strings.
     */
    public static class RecordsBean {
        /**
         * monthly : 2、11月
         * week_begin : 03.29
         * quarterly : 2
         * week_end : 05.05
         * weight : 0
         * year : 2017
         * record_on : 2017-05-05
         */

        public String monthly;
        public String week_begin;
        public String quarterly;
        public String week_end;
        public String weight;
        public String year;
        public String record_on;
    }
}
