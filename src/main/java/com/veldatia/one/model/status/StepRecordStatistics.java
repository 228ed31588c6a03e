/*
 * One page of step summaries with the total page count; each StepInfo holds steps, calories,
 * distance, a bar-chart ratio and activity time split into hours and minutes, plus labels and
 * date.
 */
package com.veldatia.one.model.status;

import java.util.List;

public class StepRecordStatistics {
    public List<StepInfo> stepList;
    public int totalPage;

    public static class StepInfo {
        public int step;
        public int calorie;
        public float distance;
        public float barChartRatio;

        public int activityDurationHour;
        public int activityDurationMinute;

        public String title;
        public String indicatorName;
        public String date;
    }
}
