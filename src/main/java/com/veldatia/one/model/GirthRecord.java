/*
 * One page of girth records with the page number and total page count; each record is exposed to
 * charts through IChartData.
 */
package com.veldatia.one.model;

import java.util.List;

public class GirthRecord {

    public int page;
    public int total_pages;
    public List<GirthBean> records;

    public static class GirthBean implements IChartData {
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
