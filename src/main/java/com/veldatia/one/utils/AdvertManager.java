/*
 * Decides whether an advert may be shown at each of several placements, and records when it was
 * shown or closed. Every date is kept in AdvertPreference as a day-precision string written with
 * one shared format. A caller checks a placement first, then records the show date once the advert
 * appears and the close date once the user closes it. Some checks add a seven-day wait after a
 * close or require a completed sport video, and every check allows at most one showing per
 * calendar day.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.TimeUtils;
import com.veldatia.one.datalayer.database.AdvertPreference;
import com.belnofen.common_library.common.OnePreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdvertManager {

    /**
     * Stores only the day, so time of day is dropped and every rule below works in whole calendar
     * days.
     */
    private static final SimpleDateFormat DEFAULT_FORMAT
            = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Days an advert stays hidden after being closed; the comparison is inclusive.
     */
    private static final int DEFAULT_CLOSE_TIME_LIMIT_COUNT = 7;
    private static final int DEFAULT_VIDEO_LIMIT_COUNT = 1;


    public static void updateSportVideoShowDate() {
        AdvertPreference.setLatestSportVideoAdvertShowDate(
                TimeUtils.getNowString(DEFAULT_FORMAT)
        );
    }

    /**
     * The 86400000 ms unit makes TimeUtils return the span in days. For example, a span of 3 is ≤
     * 7 and blocks the advert, while 8 passes this check.
     */
    public static boolean checkAdvertConditionInSportVideo() {
        //曾经关闭广告 7天不弹出
        long cutTime = TimeUtils.getTimeSpan(
                new Date(),
                TimeUtils.string2Date(
                        AdvertPreference.getLatestSportVideoAdvertCloseDate(),
                        DEFAULT_FORMAT
                ),
                86400000
        );
        // Because the test is inclusive, a span of exactly 7 days still blocks; 8 is the first
        // span that passes.
        if (cutTime <= DEFAULT_CLOSE_TIME_LIMIT_COUNT) {
            return false;
        }
        //至少完成过一次运动视频
        if (OnePreference.getCompletedSportVideoCount() < DEFAULT_VIDEO_LIMIT_COUNT) {
            return false;
        }
        //当天弹过
        return !TimeUtils.isToday(
                AdvertPreference.getLatestSportVideoAdvertShowDate(), DEFAULT_FORMAT
        );
    }

    /**
     * Writes the date that checkAdvertConditionInSportVideo measures its seven-day wait from.
     */
    public static void updateSportVideoCloseDate() {
        AdvertPreference.setLatestSportVideoAdvertCloseDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    public static void updateFoodRecordShowDate() {
        AdvertPreference.setLatestFoodRecordAdvertShowDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    /**
     * Only the once-a-day rule applies here; closing this advert starts no wait.
     */
    public static boolean checkAdvertConditionInFoodRecord() {
        return !TimeUtils.isToday(AdvertPreference.getLatestFoodRecordAdvertShowDate(), DEFAULT_FORMAT);
    }

    public static void updateEstimateFoodShowDate() {
        AdvertPreference.setLatestEstimateFoodAdvertShowDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    public static void updateEstimateFoodCloseDate() {
        AdvertPreference.setLatestEstimateFoodAdvertCloseDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    /**
     * Uses the same seven-day close wait and once-a-day rule as the sport video check, but needs
     * no completed video.
     */
    public static boolean checkAdvertConditionInEstimateFood() {
        //曾经关闭广告 7天不弹出
        long cutTime = TimeUtils.getTimeSpan(
                new Date(),
                TimeUtils.string2Date(
                        AdvertPreference.getLatestEstimateFoodAdvertCloseDate(), DEFAULT_FORMAT
                ),
                86400000
        );
        if (cutTime <= DEFAULT_CLOSE_TIME_LIMIT_COUNT) {
            return false;
        }
        //当天弹过
        return !TimeUtils.isToday(
                AdvertPreference.getLatestEstimateFoodAdvertShowDate(), DEFAULT_FORMAT
        );
    }


    /**
     * Reads the close date through getWeightAdvertCloseDate and the show date through
     * getWeightRecordAdvertShowDate, then applies the seven-day close wait and the once-a-day
     * rule.
     */
    public static boolean checkAdvertConditionInWeightRecordShow() {
        //曾经关闭广告 7天不弹出
        long cutTime = TimeUtils.getTimeSpan(
                new Date(),
                TimeUtils.string2Date(
                        AdvertPreference.getWeightAdvertCloseDate(),
                        DEFAULT_FORMAT
                ),
                86400000
        );
        if (cutTime <= DEFAULT_CLOSE_TIME_LIMIT_COUNT) {
            return false;
        }
        //当天弹过
        return !TimeUtils.isToday(
                AdvertPreference.getWeightRecordAdvertShowDate(), DEFAULT_FORMAT
        );
    }

    public static void updateWeightRecordShowDate() {
        AdvertPreference.setWeightRecordAdvertShowDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    public static void updateWeightRecordCloseDate() {
        AdvertPreference.setWeightRecordAdvertCloseDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    public static void updateRecordWeightShowDate() {
        AdvertPreference.setRecordWeightAdvertShowDate(TimeUtils.getNowString(DEFAULT_FORMAT));
    }

    /**
     * Like the food record check, this is limited only to one showing per calendar day.
     */
    public static boolean checkAdvertConditionInRecordWeight() {
        return !TimeUtils.isToday(
                AdvertPreference.getRecordWeightAdvertShowDate(),
                DEFAULT_FORMAT
        );
    }
}
