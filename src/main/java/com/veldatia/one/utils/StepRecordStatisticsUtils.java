/*
 * Formats step-history dates into relative labels and period titles, and turns step and duration
 * totals into per-day averages and goal ratios for bar charts. Each method that reads a yyyy-MM-dd
 * string parses it through getCurrentCalendar and returns an empty string if parsing fails. The
 * label methods compare the parsed date with boundaries built from the current clock. The
 * averaging methods return 0 when days is zero, and the week or month ratio also returns 0 when
 * the goal is zero.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StepRecordStatisticsUtils {
    @SuppressLint("SimpleDateFormat")
    public static String formatDaily(String date) {
        try {
            Calendar currentCalendar = getCurrentCalendar(date, "yyyy-MM-dd");
            // Parsed dates sit at midnight, so comparing them with today's and yesterday's
            // midnights sorts them by calendar day; a future date also counts as today.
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
            if (currentCalendar.compareTo(today) >= 0) {
                return "今天";
            }
            if (currentCalendar.compareTo(yesterday) >= 0) {
                return "昨天";
            }
            // Earlier dates show as unpadded month/day with no year.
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
            // This is the Monday of the current week, at midnight; a Sunday belongs to the week that
            // started on the preceding Monday. lastWeek is the same Monday seven days earlier.
            if (thisWeek.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && thisWeek.getFirstDayOfWeek() != Calendar.MONDAY) {
                // On a Sunday in a locale whose weeks start on Sunday, setting Monday would jump
                // forward one day, so the calendar steps back a week first; with Monday-first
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
            lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
            lastWeek.set(Calendar.HOUR_OF_DAY, 0);
            lastWeek.set(Calendar.MINUTE, 0);
            lastWeek.set(Calendar.SECOND, 0);
            lastWeek.set(Calendar.MILLISECOND, 0);
            // thisWeek is checked first because every date on or after it also passes the lastWeek
            // test.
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
            // Older months show only the month number and suffix, with no year.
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

    /**
     * 450 minutes give 7 h here and 30 min from getMinuteForDaily.
     */
    public static int getHourForDaily(int minutes) {
        return minutes / 60;
    }

    public static int getMinuteForDaily(int minutes) {
        return minutes % 60;
    }

    /**
     * Uses the pattern getCurrentCalendar reads, so the result can be passed back to the
     * formatters.
     */
    public static String getCurrentTime() {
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

    public static int getHourForWeekOrMonth(int totalMinutes, int days) {
        if (days == 0) {
            return 0;
        }
        // Averages before converting: 3000 minutes over 7 days is 428.57 a day, so 7 h here and 8
        // min from getMinuteForWeekOrMonth.
        return (int) ((((float) totalMinutes) / days) / 60.0f);
    }

    public static int getMinuteForWeekOrMonth(int totalMinutes, int days) {
        if (days == 0) {
            return 0;
        }
        return (int) ((((float) totalMinutes) / days) % 60.0f);
    }

    public static float getRatioForDaily(int steps, int goalStep) {
        // 6000 of 8000 steps gives 0.75, while 12000 would be 1.5 and is capped to 1.
        float f = ((float) steps) / goalStep;
        return f > 1.0f ? 1.0f : f;
    }

    public static float getRatioForWeekOrMonth(int totalSteps, int days, int goalStep) {
        if (days == 0 || goalStep == 0) {
            return 0.0f;
        }
        // Divides the per-day average by the goal: 28000 steps over 7 days against 8000 gives 0.5.
        float f = (((float) totalSteps) / days) / goalStep;
        return f > 1.0f ? 1.0f : f;
    }

    public static int getWeekOrMonthStep(int totalSteps, int days) {
        if (days == 0) {
            return 0;
        }
        // Truncates toward zero, so 10000 steps over 3 days give 3333.
        return (int) (((float) totalSteps) / days);
    }
}
