package com.veldatia.utils;

import android.content.Context;

import com.veldatia.core.util.DateFormatUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The older screens' day helpers: core's DateHelper and the members they call beside it.
 */
public class DateHelper extends com.veldatia.core.util.DateHelper {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" (the updated_at form).
     */
    public static String getCurrentDateTime() {
        return format(new Date(), DateFormatUtils.YYYY_MM_DD_HH_MM_SS);
    }

    public static long getCurrentTimeMills() {
        return System.currentTimeMillis();
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * "M月d日" of the day given.
     */
    public static String monthDay(Date date) {
        return format(date, "M月d日");
    }

    public static String monthDay() {
        return monthDay(new Date());
    }

    /**
     * Whether the day date ("yyyy-MM-dd") comes after the day today ("yyyy-MM-dd").
     */
    public static boolean isAfterToday(String date, String today) {
        Date day = parseString(date);
        Date now = parseString(today);
        return day != null && now != null && day.after(now);
    }

    /**
     * The weekday's name of date.
     */
    public static String getWeekOfDate(Date date, Context context) {
        return DateFormatUtils.getWeekOfDate(format(date));
    }
}
