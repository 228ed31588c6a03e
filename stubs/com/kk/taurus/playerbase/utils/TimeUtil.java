// Stand-in for PlayerBase's TimeUtil: "mm:ss" (or "HH:mm:ss" from an hour on) for a time in milliseconds.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public class TimeUtil {

    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    /** The format that fits a duration in milliseconds. */
    public static String getFormat(int duration) {
        return duration >= 3600 * 1000 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    public static String getTime(String format, long timeMs) {
        long seconds = Math.max(0, timeMs) / 1000;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.US, format, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, TIME_FORMAT_01, seconds / 60, seconds % 60);
    }
}
