/*
 * Parses step-history JSON pages into StepRecordStatistics, with one StepInfo per element of the
 * steps array. Daily entries are converted from raw counts, while week and month entries carry
 * totals that convertWeekOrMonth turns into per-day averages. Each StepInfo takes its labels,
 * titles and ratios from StepRecordStatisticsUtils, its distance and calories from StepInfoUtils,
 * and its goal from StepsPreference. Empty input, or input without steps, returns an object whose
 * step list this code leaves unset.
 */
package com.veldatia.one.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.model.status.StepRecordStatistics;

import java.util.ArrayList;
import java.util.List;

public class StepRecordStatisticsCodec {

    public static StepRecordStatistics parseDailyStepRecord(String json) {
        StepRecordStatistics stepRecordStatistics = new StepRecordStatistics();
        JSONObject parseObject = JSON.parseObject(json);
        if (parseObject == null || parseObject.isEmpty()) {
            return stepRecordStatistics;
        }
        // total_pages is read before the steps check, so a page without entries still reports the
        // page count.
        stepRecordStatistics.totalPage = getInteger(parseObject, "total_pages");
        JSONArray steps = parseObject.getJSONArray("steps");
        if (steps == null || steps.size() == 0) {
            return stepRecordStatistics;
        }
        List<StepRecordStatistics.StepInfo> stepList = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            JSONObject item = steps.getJSONObject(i);
            // Missing or non-integer fields read as 0 and missing strings as empty, so a malformed
            // item still adds an entry instead of failing.
            stepList.add(convertDaily(getInteger(item, "step"), getInteger(item, "distance"),
                    getInteger(item, "duration"), getInteger(item, "calorie"), getString(item, "source"),
                    getString(item, "record_on")));
        }
        stepRecordStatistics.stepList = stepList;
        return stepRecordStatistics;
    }

    public static StepRecordStatistics parseWeekOrMonthStepRecord(String json, String type) {
        StepRecordStatistics stepRecordStatistics = new StepRecordStatistics();
        JSONObject parseObject = JSON.parseObject(json);
        if (parseObject == null || parseObject.isEmpty()) {
            return stepRecordStatistics;
        }
        stepRecordStatistics.totalPage = getInteger(parseObject, "total_pages");
        JSONArray steps = parseObject.getJSONArray("steps");
        if (steps == null || steps.size() == 0) {
            return stepRecordStatistics;
        }
        List<StepRecordStatistics.StepInfo> stepList = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            JSONObject item = steps.getJSONObject(i);
            // Each element aggregates several days; its date marks the period given to the title
            // and label formatters.
            stepList.add(convertWeekOrMonth(getInteger(item, "days"), getInteger(item, "cling_days"),
                    getInteger(item, "total_steps"), getInteger(item, "total_distance"),
                    getInteger(item, "total_duration"), getInteger(item, "total_calorie"),
                    getString(item, "date"), type));
        }
        stepRecordStatistics.stepList = stepList;
        return stepRecordStatistics;
    }

    public static StepRecordStatistics.StepInfo convertDaily(int step, int distance, int duration, int calorie,
            String source, String date) {
        // Distance and calories come from the step count through StepInfoUtils; the bar ratio is
        // step over the stored goal step, capped at 1.
        StepRecordStatistics.StepInfo stepInfo = new StepRecordStatistics.StepInfo();
        stepInfo.date = date;
        stepInfo.step = step;
        stepInfo.title = StepRecordStatisticsUtils.dailyTitleFormat(date);
        stepInfo.barChartRatio = StepRecordStatisticsUtils.getRatioForDaily(step, StepsPreference.getGoalStep());
        stepInfo.indicatorName = StepRecordStatisticsUtils.formatDaily(date);
        // duration is in minutes, so 95 splits into 1 h 35 min.
        stepInfo.activityDurationMinute = StepRecordStatisticsUtils.getMinuteForDaily(duration);
        stepInfo.activityDurationHour = StepRecordStatisticsUtils.getHourForDaily(duration);
        stepInfo.distance = StepInfoUtils.getDistance(step);
        stepInfo.calorie = StepInfoUtils.getHeat(step);
        return stepInfo;
    }

    private static StepRecordStatistics.StepInfo convertWeekOrMonth(int days, int clingDays, int totalSteps,
            int totalDistance, int totalDuration, int totalCalorie, String date, String type) {
        StepRecordStatistics.StepInfo stepInfo = new StepRecordStatistics.StepInfo();
        stepInfo.date = date;
        // Only the exact string month selects month titles; any other type uses the week
        // formatters, and a null type throws.
        if (type.equals("month")) {
            stepInfo.title = StepRecordStatisticsUtils.monthTitleFormat(date);
            stepInfo.indicatorName = StepRecordStatisticsUtils.formatMonth(date);
        } else {
            stepInfo.title = StepRecordStatisticsUtils.weekTitleFormat(date);
            stepInfo.indicatorName = StepRecordStatisticsUtils.formatWeek(date);
        }
        // Ratio and step use the per-day average: 42000 steps over 7 days with a goal of 8000 give
        // 6000 steps and 0.75.
        stepInfo.barChartRatio = StepRecordStatisticsUtils.getRatioForWeekOrMonth(totalSteps, days, StepsPreference.getGoalStep());
        stepInfo.step = StepRecordStatisticsUtils.getWeekOrMonthStep(totalSteps, days);
        stepInfo.activityDurationHour = StepRecordStatisticsUtils.getHourForWeekOrMonth(totalDuration, days);
        stepInfo.activityDurationMinute = StepRecordStatisticsUtils.getMinuteForWeekOrMonth(totalDuration, days);
        // Distance and calories use the whole period's total, not the per-day average.
        stepInfo.distance = StepInfoUtils.getDistance(totalSteps);
        stepInfo.calorie = StepInfoUtils.getHeat(totalSteps);
        return stepInfo;
    }

    private static int getInteger(JSONObject object, String key) {
        // Only values held as Integer count, so a quoted number, a decimal or a missing key gives
        // 0.
        Object obj = object.get(key);
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return 0;
    }

    private static String getString(JSONObject object, String key) {
        Object obj = object.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }
}
