/*
 * Pages of heart-rate records: a total page count and records, each holding an id, a source, an
 * average value and a date.
 */
package com.veldatia.one.model;

import java.util.List;

/**
 * 心率
 */
public class HeartRateHistory {

    /**
     * total_pages : 1
     * records : [{"id":6042768,"source":"manual","avg_value":100.0,"record_on":"2018-01-22"}]
     */

    public int total_pages;
    public List<RecordsBean> records;

    public static class RecordsBean {
        /**
         * id : 6042768
         * source : manual
         * avg_value : 100.0
         * record_on : 2018-01-22
         */

        public int id;
        public String source;
        public int avg_value;
        public String record_on;
    }
}
