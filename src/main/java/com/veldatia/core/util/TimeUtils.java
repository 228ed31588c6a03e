package com.veldatia.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers around milliseconds and DateFormat, and the server clock: every API response's
 * Date header updates the offset between the server's and the device's clock, and
 * getRealTimeNow() is the device time corrected by it.
 */
public class TimeUtils {

    private static final String PREFS_NAME = "time_utils";
    private static final String KEY_SERVER_OFFSET = "server_time_offset";
    private static final DateFormat DEFAULT_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static Long sServerOffset;

    /**
     * Reads the HTTP Date header ("Tue, 02 Jun 2020 08:00:00 GMT") and keeps server time minus
     * device time.
     */
    public static void calOffsetServerTimeAndSave(String httpDate) {
        if (TextUtils.isEmpty(httpDate)) {
            return;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            Date serverDate = format.parse(httpDate);
            if (serverDate == null) {
                return;
            }
            long offset = serverDate.getTime() - System.currentTimeMillis();
            sServerOffset = offset;
            if (AppBuild.getApplication() != null) {
                AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putLong(KEY_SERVER_OFFSET, offset).apply();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The device time corrected by the last known server offset.
     */
    public static long getRealTimeNow() {
        if (sServerOffset == null) {
            sServerOffset = AppBuild.getApplication() == null ? 0L
                    : AppBuild.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_SERVER_OFFSET, 0L);
        }
        return System.currentTimeMillis() + sServerOffset;
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** As below, with the format yyyy-MM-dd HH:mm:ss. */
    public static String getNowString() {
        return getNowString(DEFAULT_FORMAT);
    }

    public static String getNowString(DateFormat format) {
        return millis2String(System.currentTimeMillis(), format);
    }

    /** As below, with the format yyyy-MM-dd HH:mm:ss. */
    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_FORMAT);
    }

    /**
     * -1 when the time cannot be parsed with the format.
     */
    public static long string2Millis(String time, DateFormat format) {
        Date date = string2Date(time, format);
        return date == null ? -1 : date.getTime();
    }

    /**
     * Like string2Millis, but a server timestamp that does not fit the format (with or without
     * milliseconds or offset) is still read; -1 when nothing fits.
     */
    public static long string2MillisV2(String time, DateFormat format) {
        long millis = string2Millis(time, format);
        if (millis != -1) {
            return millis;
        }
        Date date = DateFormatUtils.parseUtc(time);
        return date == null ? -1 : date.getTime();
    }

    public static Date string2Date(String time, DateFormat format) {
        if (TextUtils.isEmpty(time) || format == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isToday(String time, DateFormat format) {
        long millis = string2Millis(time, format);
        return millis != -1 && DateFormatUtils.countDay(millis, System.currentTimeMillis()) == 0;
    }

    /**
     * |date0 - date1| in units of unit milliseconds (86400000 for days), truncated.
     */
    public static long getTimeSpan(Date date0, Date date1, int unit) {
        if (date0 == null || date1 == null) {
            return 0;
        }
        return Math.abs(date0.getTime() - date1.getTime()) / unit;
    }

    /**
     * |now - millis| in units of unit milliseconds, truncated.
     */
    public static long getTimeSpanByNow(long millis, int unit) {
        return Math.abs(System.currentTimeMillis() - millis) / unit;
    }

    public static String getFriendlyTimeSpanByNow(String time) {
        return getFriendlyTimeSpanByNow(time, DEFAULT_FORMAT);
    }

    /**
     * "刚刚" within a minute, "X分钟前" within an hour, "今天 HH:mm", "昨天 HH:mm", then
     * "yyyy-MM-dd"; a future time shows as "yyyy-MM-dd HH:mm".
     */
    public static String getFriendlyTimeSpanByNow(String time, DateFormat format) {
        long millis = string2Millis(time, format);
        if (millis == -1) {
            return "";
        }
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) {
            return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
        }
        if (span < 60 * 1000L) {
            return "刚刚";
        } else if (span < 60 * 60 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        }
        long days = DateFormatUtils.countDay(millis, now);
        String clock = millis2String(millis, new SimpleDateFormat("HH:mm", Locale.getDefault()));
        if (days == 0) {
            return "今天 " + clock;
        } else if (days == 1) {
            return "昨天 " + clock;
        }
        return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    /**
     * Minutes after midnight as "HH:mm" (wrapping past 24 hours).
     */
    public static String formatTime(int minutes) {
        int inDay = ((minutes % (24 * 60)) + 24 * 60) % (24 * 60);
        return String.format(Locale.getDefault(), "%02d:%02d", inDay / 60, inDay % 60);
    }
}
