/*
 * Turns sleep records into display values: relative labels and titles for days, weeks and months,
 * hour and minute splits of nightly or per-day average minutes, a bar ratio against the sleep
 * goal, and a request source tag. Each method that reads a yyyy-MM-dd string parses it through
 * getCurrentCalendar and returns an empty string if parsing fails. The label methods compare the
 * parsed date with midnight boundaries built from the current clock. Each call builds its own
 * calendars and formatters, so no mutable state is shared.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belnofen.common_library.common.OnePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SleepRecordStatisticsUtils {
    /**
     * Target sleep is 480 minutes (8 hours), which the ratio methods divide by.
     */
    private static final int GoalSleepDuration = 480;

    /**
     * Whole hours of a night's minutes; getMinuteForDaily gives the remainder, so 450 shows as 7 h
     * 30 min.
     */
    public static int getHourForDaily(int minutes) {
        return minutes / 60;
    }

    public static int getMinuteForDaily(int minutes) {
        return minutes % 60;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDaily(String date) {
        try {
            // The parsed date lands at midnight in the default time zone, so comparing it with
            // midnight boundaries sorts it by calendar day.
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            yesterday.set(Calendar.HOUR_OF_DAY, 0);
            yesterday.set(Calendar.MINUTE, 0);
            yesterday.set(Calendar.SECOND, 0);
            yesterday.set(Calendar.MILLISECOND, 0);
            // Today is tested first because any date at or after today's midnight, future dates
            // included, would also pass the yesterday test.
            if (currentCalendar.compareTo(today) >= 0) {
                return "今天";
            }
            if (currentCalendar.compareTo(yesterday) >= 0) {
                return "昨天";
            }
            // Older dates show as unpadded month/day with no year.
            return new SimpleDateFormat("M/d").format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatWeek(String date) {
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar thisWeek = Calendar.getInstance();
            // A Sunday belongs to the week that started on the preceding Monday
            if (thisWeek.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && thisWeek.getFirstDayOfWeek() != Calendar.MONDAY) {
                // On a Sunday in a locale whose weeks start on Sunday, setting Monday would jump
                // forward one day, so the calendar first steps back a week; with Monday-first
                // weeks the set alone goes back six days.
                thisWeek.add(Calendar.WEEK_OF_YEAR, -1);
            }
            thisWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            thisWeek.set(Calendar.HOUR_OF_DAY, 0);
            thisWeek.set(Calendar.MINUTE, 0);
            thisWeek.set(Calendar.SECOND, 0);
            thisWeek.set(Calendar.MILLISECOND, 0);
            Calendar lastWeek = Calendar.getInstance();
            if (lastWeek.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && lastWeek.getFirstDayOfWeek() != Calendar.MONDAY) {
                lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
            }
            lastWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Moving back a week after fixing Monday gives the previous week's Monday.
            lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
            lastWeek.set(Calendar.HOUR_OF_DAY, 0);
            lastWeek.set(Calendar.MINUTE, 0);
            lastWeek.set(Calendar.SECOND, 0);
            lastWeek.set(Calendar.MILLISECOND, 0);
            if (currentCalendar.compareTo(thisWeek) >= 0) {
                return "本周";
            }
            if (currentCalendar.compareTo(lastWeek) >= 0) {
                return "上周";
            }
            // Earlier dates are labelled with the Monday of the week before their own, so a
            // Wednesday shows the date nine days before it.
            currentCalendar.add(Calendar.WEEK_OF_YEAR, -1);
            currentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            return new SimpleDateFormat("M/d").format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMonth(String date) {
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            Calendar thisMonth = Calendar.getInstance();
            thisMonth.set(Calendar.DAY_OF_MONTH, 1);
            thisMonth.set(Calendar.HOUR_OF_DAY, 0);
            thisMonth.set(Calendar.MINUTE, 0);
            thisMonth.set(Calendar.SECOND, 0);
            thisMonth.set(Calendar.MILLISECOND, 0);
            Calendar lastMonth = Calendar.getInstance();
            lastMonth.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 is set before the month step, so lastMonth is the first of the previous month
            // at midnight.
            lastMonth.add(Calendar.MONTH, -1);
            lastMonth.set(Calendar.HOUR_OF_DAY, 0);
            lastMonth.set(Calendar.MINUTE, 0);
            lastMonth.set(Calendar.SECOND, 0);
            lastMonth.set(Calendar.MILLISECOND, 0);
            if (currentCalendar.compareTo(thisMonth) >= 0) {
                return "本月";
            }
            if (currentCalendar.compareTo(lastMonth) >= 0) {
                return "上月";
            }
            // Months before last show only the month number and suffix.
            return new SimpleDateFormat("M月").format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String dailyTitleFormat(String date) {
        try {
            return new SimpleDateFormat("yyyy年M月d日").format(getCurrentCalendar(date, "yyyy-MM-dd").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String weekTitleFormat(String date) {
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            // The clone is moved so currentCalendar still holds the given date as the range's end;
            // the start is that week's Monday moved back a week, nine days before a Wednesday.
            Calendar calendar = (Calendar) currentCalendar.clone();
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // dd pads the day to two digits, unlike the other patterns here.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月dd日");
            return simpleDateFormat.format(calendar.getTime()) + " ~ " + simpleDateFormat.format(currentCalendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String monthTitleFormat(String date) {
        try {
            return new SimpleDateFormat("yyyy年M月").format(getCurrentCalendar(date, "yyyy-MM-dd").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurrentTime() {
        // Uses the pattern getCurrentCalendar reads, so the result can be passed back to the
        // formatters.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static Calendar getCurrentCalendar(String date, String pattern) throws ParseException {
        // A string the formatter cannot read throws ParseException, which every caller turns into
        // an empty string.
        Date parsedDate = new SimpleDateFormat(pattern).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        return calendar;
    }

    public static String getRequestSource() {
        // A null or empty band id in OnePreference selects the first tag, and any other value
        // selects the second.
        return TextUtils.isEmpty(OnePreference.getClingBandClingId()) ? "firefly" : "cling";
    }

    public static int getHourForWeekOrMonth(int totalMinutes, int days) {
        // Averages per day before converting: 3000 minutes over 7 days is 428.57 a day, so 7 h
        // here and 8 min from the next method.
        return (int) ((((float) totalMinutes) / days) / 60.0f);
    }

    public static int getMinuteForWeekOrMonth(int totalMinutes, int days) {
        return (int) ((((float) totalMinutes) / days) % 60.0f);
    }

    public static float getRatioForDaily(int minutes) {
        // 360 minutes give 0.75; anything above the goal is capped at 1.
        float f = ((float) minutes) / GoalSleepDuration;
        return f > 1.0f ? 1.0f : f;
    }

    public static float getRatioForWeekOrMonth(int totalMinutes, int days) {
        // 2940 minutes over 7 days average 420 a night, giving 0.875.
        float f = (((float) totalMinutes) / days) / GoalSleepDuration;
        return f > 1.0f ? 1.0f : f;
    }
}
