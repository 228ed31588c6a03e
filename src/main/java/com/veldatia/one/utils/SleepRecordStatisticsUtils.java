package com.veldatia.one.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belnofen.common_library.common.OnePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds labels and chart values for sleep records. Date strings are "yyyy-MM-dd" and durations
 * are in minutes. A parse failure is printed and yields "".
 */
public class SleepRecordStatisticsUtils {
    /**
     * Target sleep is 480 minutes (8 hours). The ratio methods below divide by the same figure.
     */
    private static final int GoalSleepDuration = 480;

    public static int getHourForDaily(int minutes) {
        return minutes / 60;
    }

    public static int getMinuteForDaily(int minutes) {
        return minutes % 60;
    }

    /**
     * Labels a record date as 今天 for today or later, 昨天 for yesterday, and "M/d" otherwise. Parsed
     * dates sit at local midnight, so both bounds are cut to midnight before comparing.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDaily(String date) {
        String result = "";
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar today = Calendar.getInstance();
            today.set(11, 0);
            today.set(12, 0);
            today.set(13, 0);
            today.set(14, 0);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(6, -1);
            yesterday.set(11, 0);
            yesterday.set(12, 0);
            yesterday.set(13, 0);
            yesterday.set(14, 0);
            if (currentCalendar.compareTo(today) >= 0) {
                return "今天";
            }
            if (currentCalendar.compareTo(yesterday) >= 0) {
                return "昨天";
            }
            return new SimpleDateFormat("M/d").format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Labels a week as 本周 or 上周. Older dates get the "M/d" of the Monday one week before their own
     * week, which is the start weekTitleFormat shows. Week fields follow the default locale.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatWeek(String date) {
        String result = "";
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar thisWeek = Calendar.getInstance();
            // A Sunday belongs to the week that started on the preceding Monday
            if (thisWeek.get(7) == 1 && thisWeek.getFirstDayOfWeek() != 2) {
                thisWeek.add(3, -1);
            }
            thisWeek.set(7, 2);
            thisWeek.set(11, 0);
            thisWeek.set(12, 0);
            thisWeek.set(13, 0);
            thisWeek.set(14, 0);
            Calendar lastWeek = Calendar.getInstance();
            if (lastWeek.get(7) == 1 && lastWeek.getFirstDayOfWeek() != 2) {
                lastWeek.add(3, -1);
            }
            lastWeek.set(7, 2);
            // The step back happens after moving to Monday, so last week starts exactly seven days
            // before this week.
            lastWeek.add(3, -1);
            lastWeek.set(11, 0);
            lastWeek.set(12, 0);
            lastWeek.set(13, 0);
            lastWeek.set(14, 0);
            if (currentCalendar.compareTo(thisWeek) >= 0) {
                return "本周";
            }
            if (currentCalendar.compareTo(lastWeek) >= 0) {
                return "上周";
            }
            currentCalendar.add(3, -1);
            currentCalendar.set(7, 2);
            return new SimpleDateFormat("M/d").format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Labels a month as 本月 from the first of the current month and 上月 from the first of the
     * previous one. Anything older gets "M月".
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMonth(String date) {
        String result = "";
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar thisMonth = Calendar.getInstance();
            thisMonth.set(5, 1);
            thisMonth.set(11, 0);
            thisMonth.set(12, 0);
            thisMonth.set(13, 0);
            thisMonth.set(14, 0);
            Calendar lastMonth = Calendar.getInstance();
            lastMonth.set(5, 1);
            lastMonth.add(2, -1);
            lastMonth.set(11, 0);
            lastMonth.set(12, 0);
            lastMonth.set(13, 0);
            lastMonth.set(14, 0);
            if (currentCalendar.compareTo(thisMonth) >= 0) {
                return "本月";
            }
            if (currentCalendar.compareTo(lastMonth) >= 0) {
                return "上月";
            }
            return new SimpleDateFormat("M月").format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static String dailyTitleFormat(String date) {
        String result = "";
        try {
            return new SimpleDateFormat("yyyy年M月d日").format(getCurrentCalendar(date, "yyyy-MM-dd").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * The range runs from the Monday of the week before the date's week, at midnight, to the date
     * itself.
     */
    public static String weekTitleFormat(String date) {
        String result = "";
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar calendar = (Calendar) currentCalendar.clone();
            calendar.set(7, 2);
            calendar.add(3, -1);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月dd日");
            return simpleDateFormat.format(calendar.getTime()) + " ~ " + simpleDateFormat.format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String monthTitleFormat(String date) {
        String result = "";
        try {
            return new SimpleDateFormat("yyyy年M月").format(getCurrentCalendar(date, "yyyy-MM-dd").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * SimpleDateFormat is lenient by default, and the result sits at local midnight in the default
     * time zone. ParseException is thrown when the start of the string doesn't match the pattern.
     */
    private static Calendar getCurrentCalendar(String date, String pattern) throws ParseException {
        Date parsedDate = new SimpleDateFormat(pattern).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        return calendar;
    }

    public static String getRequestSource() {
        return TextUtils.isEmpty(OnePreference.getClingBandClingId()) ? "firefly" : "cling";
    }

    /**
     * Gives the per-day average in whole hours. For example, 2940 minutes over 7 days is 420,
     * which gives 7.
     */
    public static int getHourForWeekOrMonth(int totalMinutes, int days) {
        return (int) ((((float) totalMinutes) / days) / 60.0f);
    }

    /**
     * Gives the leftover minutes of the per-day average. For example, 3000 over 7 is 428.57, which
     * gives 8.
     */
    public static int getMinuteForWeekOrMonth(int totalMinutes, int days) {
        return (int) ((((float) totalMinutes) / days) % 60.0f);
    }

    /**
     * Bar fill against the 480-minute goal, capped at 1. For example, 360 gives 0.75 and 600 gives
     * 1.
     */
    public static float getRatioForDaily(int minutes) {
        float f = ((float) minutes) / 480.0f;
        return f > 1.0f ? 1.0f : f;
    }

    public static float getRatioForWeekOrMonth(int totalMinutes, int days) {
        float f = (((float) totalMinutes) / days) / 480.0f;
        return f > 1.0f ? 1.0f : f;
    }
}
