package com.veldatia.core.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day helpers around "yyyy-MM-dd" (the record_on form).
 */
public class DateHelper {

    public static final String DEFAULT_FORMAT = DateFormatUtils.YYYY_MM_DD;

    public static String format(Date date) {
        return DateFormatUtils.date2string(date, DEFAULT_FORMAT);
    }

    public static String format(Date date, String format) {
        return DateFormatUtils.date2string(date, format);
    }

    public static String today() {
        return format(new Date());
    }

    public static Date parseString(String date) {
        return DateFormatUtils.string2date(date, DEFAULT_FORMAT);
    }

    public static Date parseFromString(String date, String format) {
        return DateFormatUtils.string2date(date, format);
    }

    /**
     * Reprints a day ("yyyy-MM-dd", optionally followed by a time) with the given pattern.
     */
    public static String formatString(String date, String format) {
        return format(parseString(date), format);
    }

    /**
     * A server timestamp printed in the device's zone.
     */
    public static String timezoneFormat(String utcDateTime, String format) {
        return DateFormatUtils.timezoneFormat(utcDateTime, format);
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * Full years from the birthday to today.
     */
    public static int getAge(Date birthday) {
        return DateFormatUtils.getAgeByBirthDay(format(birthday));
    }

    /**
     * Whole days from the date to today: 0 for today.
     */
    public static int between(Date date) {
        if (date == null) {
            return 0;
        }
        return (int) DateFormatUtils.countDay(date.getTime(), System.currentTimeMillis());
    }

    /**
     * The "yyyy-MM-dd" day moved forward by days.
     */
    public static String nextDay(String date, int days) {
        return DateFormatUtils.adjustDateByDay(date, days);
    }

    /**
     * The "yyyy-MM-dd" day moved by offset days (callers pass 0 or a negative offset).
     */
    public static String previousDay(String date, int offset) {
        return DateFormatUtils.adjustDateByDay(date, offset);
    }

    /**
     * The default goal date of a new plan: three months from today.
     */
    public static Date defaultTargetDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 3);
        return calendar.getTime();
    }

    /**
     * The device's offset from UTC in hours (8 in China), sent as the Utc-Offset header.
     */
    public static int getOffsetFromUtc() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    /**
     * A remaining time in milliseconds as "X小时X分" (or "X分" under an hour); null when none is
     * left.
     */
    public static String generateTime(long millis) {
        if (millis <= 0) {
            return null;
        }
        long totalMinutes = millis / (60 * 1000);
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        return hours > 0 ? hours + "小时" + minutes + "分" : minutes + "分";
    }

    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar.get(field);
    }
}
