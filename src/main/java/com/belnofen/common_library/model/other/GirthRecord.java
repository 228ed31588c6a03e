/*
 * Holds one page of girth records, each a value and a record date, both kept as strings.
 */
package com.belnofen.common_library.model.other;

import java.util.List;
import com.veldatia.one.model.IChartData;

/**
 * 盛放多种单位的实体
 */

public class GirthRecord {


    /**
     * total_pages : 1
     * records : [{"value":"76","record_on":"2017-02-04"}]
     * page : 1
     */

    public int                    total_pages;
    public int                    page;
    public List<GirthBean> records;

    /**
     * Implements IChartData by returning the two raw strings unchanged; nothing is parsed here, so
     * a value such as "76" stays text.
     */
    public static class GirthBean implements IChartData {
        /**
         * value : 76
         * record_on : 2017-02-04
         */

        public String value;
        public String record_on;

        @Override
        public String getRecordDate() {
            return record_on;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
