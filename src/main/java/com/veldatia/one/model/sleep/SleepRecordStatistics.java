/*
 * One page of sleep-record summaries together with the total number of pages.
 */
package com.veldatia.one.model.sleep;

import java.util.List;

public class SleepRecordStatistics {
    public List<SleepRecordInfo> sleepRecordList;
    public int                   totalPages;

    /**
     * One record: goal ratios, then total, deep, light and awake time, each split into hours and
     * minutes, plus labels and date.
     */
    public static class SleepRecordInfo {
        public String title;

        public String indicatorName;

        public float sleepGoalRatio;
        public float deepGoalRatio;

        public int totalHour;
        public int totalMinute;

        public int deepHour;
        public int deepMinute;

        public int lightHour;
        public int lightMinute;

        public int awakeHour;
        public int awakeMinute;

        public String date;
    }
}
