/*
 * Holds calendar data for the previous, current and next month, each split into typed day ranges,
 * along with the string constants that name those range types.
 */
package com.veldatia.one.app.tools.menstruation.entity;

import java.util.List;

public class MonthPeriod {
    /**
     * These are the values a SectionsBean type is matched against; they are strings, so compare
     * with equals.
     */
    public static final String MC_DAY = "mc";
    public static final String NORMAL_DAY = "normal";
    public static final String PREDICTION_DAY = "prediction";// 预测的经期
    public static final String PREGNANCY_DAY = "pregnancy";

    public static class MonthMcBean {
        /**
         * year_month : 2017-08-01
         * sections : [{"type":"normal","start":1,"end":11},{"type":"prediction","start":12,
         * "end":18},{"type":"normal","start":19,"end":29},{"type":"mc","start":30,"end":40}]
         */
        public String year_month;
        public String oviposit_day;
        public List<SectionsBean> sections;
        public List<String> oviposit_day_list;
        // 有记录的日期 yyyy-MM-dd
        public List<String> log_day_list;

        /**
         * One run of days; in the sample, ranges 1–11 then 12–18 read as inclusive at both ends.
         */
        public static class SectionsBean {
            /**
             * type : normal
             * start : 1
             * end : 11
             */
            public String type;
            public int start;
            public int end;
        }
    }


    // 上个月的经期
    public MonthMcBean last_month_mc;
    /**
     * Public fields with no initializer, so each stays null until assigned.
     */
    public MonthMcBean month_mc;
    public MonthMcBean next_month_mc;

}
