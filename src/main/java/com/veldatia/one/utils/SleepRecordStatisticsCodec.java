/*
 * Turns sleep-statistics JSON into a SleepRecordStatistics holding the page count and a list of
 * SleepRecordInfo rows ready for display. The daily parser builds each row through convertDaily.
 * The week/month parser builds rows inline and divides each duration total by the entry's day
 * count. All formatting, unit splitting and goal ratios come from SleepRecordStatisticsUtils.
 */
package com.veldatia.one.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldatia.one.model.sleep.SleepRecordStatistics;

import java.util.ArrayList;
import java.util.List;

public class SleepRecordStatisticsCodec {

    /**
     * Returns null for an empty body or an empty JSON object; fastjson getIntValue yields 0 for a
     * missing key. When "sleeps" is missing or empty, sleepRecordList is left unassigned, unlike
     * the week/month parser, which always assigns a list.
     */
    public static SleepRecordStatistics parseSleepRecordDaily(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        JSONObject json = JSON.parseObject(body);
        if (json == null || json.isEmpty()) {
            return null;
        }
        SleepRecordStatistics statistics = new SleepRecordStatistics();
        statistics.totalPages = json.getIntValue("total_pages");
        JSONArray js = json.getJSONArray("sleeps");
        if (js != null && !js.isEmpty()) {
            List<SleepRecordStatistics.SleepRecordInfo> temp = new ArrayList<>();
            for (int i = 0; i < js.size(); i++) {
                JSONObject tp = js.getJSONObject(i);
                // The JSON names map onto the display fields as follows: "sober_duration" is
                // awake, "shallow_duration" is light and "deep_duration" is deep.
                temp.add(convertDaily(tp.getString("record_on"), tp.getIntValue("total_duration"),
                        tp.getIntValue("sober_duration"),
                        tp.getIntValue("shallow_duration"),
                        tp.getIntValue("deep_duration")));
            }
            statistics.sleepRecordList = temp;
        }
        return statistics;
    }

    /**
     * Converts one day's raw durations into display values: each duration is split into an hour
     * part and a minute part. deepGoalRatio is computed from deep sleep and sleepGoalRatio from
     * total sleep. Unlike the week/month rows, date is not set.
     */
    public static SleepRecordStatistics.SleepRecordInfo convertDaily(String recordOn, int total,
                                                                     int awake,
                                                                     int light, int deep) {
        SleepRecordStatistics.SleepRecordInfo info = new SleepRecordStatistics.SleepRecordInfo();
        info.title = SleepRecordStatisticsUtils.dailyTitleFormat(recordOn);
        info.indicatorName = SleepRecordStatisticsUtils.formatDaily(recordOn);
        info.totalHour = SleepRecordStatisticsUtils.getHourForDaily(total);
        info.totalMinute = SleepRecordStatisticsUtils.getMinuteForDaily(total);
        info.awakeHour = SleepRecordStatisticsUtils.getHourForDaily(awake);
        info.awakeMinute = SleepRecordStatisticsUtils.getMinuteForDaily(awake);
        info.lightHour = SleepRecordStatisticsUtils.getHourForDaily(light);
        info.lightMinute = SleepRecordStatisticsUtils.getMinuteForDaily(light);
        info.deepHour = SleepRecordStatisticsUtils.getHourForDaily(deep);
        info.deepMinute = SleepRecordStatisticsUtils.getMinuteForDaily(deep);
        info.deepGoalRatio = SleepRecordStatisticsUtils.getRatioForDaily(deep);
        info.sleepGoalRatio = SleepRecordStatisticsUtils.getRatioForDaily(total);
        return info;
    }

    /**
     * Like parseSleepRecordDaily, for "week" or "month": each entry's durations are totals over its
     * "days" recorded days and are shown as per-day averages.
     */
    public static SleepRecordStatistics parseSleepRecordWeekOrMonth(String body, String type) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONObject json = JSON.parseObject(body);
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Any type other than exactly "week", including null, is formatted as a month.
        boolean week = "week".equals(type);
        SleepRecordStatistics statistics = new SleepRecordStatistics();
        statistics.totalPages = json.getIntValue("total_pages");
        List<SleepRecordStatistics.SleepRecordInfo> temp = new ArrayList<>();
        JSONArray js = json.getJSONArray("sleeps");
        // The null check in the loop condition means a missing "sleeps" array gives an empty list,
        // not null.
        for (int i = 0; js != null && i < js.size(); i++) {
            JSONObject tp = js.getJSONObject(i);
            String recordOn = tp.getString("record_on");
            // A missing or zero "days" reads as 0 and is raised to 1, so the averaging helpers
            // never receive a zero divisor and a total with no day count is treated as a single
            // day.
            int days = Math.max(1, tp.getIntValue("days"));
            int total = tp.getIntValue("total_duration");
            int deep = tp.getIntValue("deep_duration");
            SleepRecordStatistics.SleepRecordInfo info = new SleepRecordStatistics.SleepRecordInfo();
            info.title = week ? SleepRecordStatisticsUtils.weekTitleFormat(recordOn)
                    : SleepRecordStatisticsUtils.monthTitleFormat(recordOn);
            info.indicatorName = week ? SleepRecordStatisticsUtils.formatWeek(recordOn)
                    : SleepRecordStatisticsUtils.formatMonth(recordOn);
            // Keeps the raw "record_on" string, which only week and month rows carry.
            info.date = recordOn;
            info.totalHour = SleepRecordStatisticsUtils.getHourForWeekOrMonth(total, days);
            info.totalMinute = SleepRecordStatisticsUtils.getMinuteForWeekOrMonth(total, days);
            info.awakeHour = SleepRecordStatisticsUtils.getHourForWeekOrMonth(tp.getIntValue("sober_duration"), days);
            info.awakeMinute = SleepRecordStatisticsUtils.getMinuteForWeekOrMonth(tp.getIntValue("sober_duration"), days);
            info.lightHour = SleepRecordStatisticsUtils.getHourForWeekOrMonth(tp.getIntValue("shallow_duration"), days);
            info.lightMinute = SleepRecordStatisticsUtils.getMinuteForWeekOrMonth(tp.getIntValue("shallow_duration"), days);
            info.deepHour = SleepRecordStatisticsUtils.getHourForWeekOrMonth(deep, days);
            info.deepMinute = SleepRecordStatisticsUtils.getMinuteForWeekOrMonth(deep, days);
            // Both ratios use per-day values from the same total and days pair as the hour and
            // minute fields, for example deep with days 7 for the deep-sleep ratio.
            info.deepGoalRatio = SleepRecordStatisticsUtils.getRatioForWeekOrMonth(deep, days);
            info.sleepGoalRatio = SleepRecordStatisticsUtils.getRatioForWeekOrMonth(total, days);
            temp.add(info);
        }
        statistics.sleepRecordList = temp;
        return statistics;
    }
}
