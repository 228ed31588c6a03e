package com.veldatia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long before now a post or comment was made, as the older lists print it.
 */
public class DateKnife {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "刚刚" within a minute, "N分钟前", "N小时前", "N天前" within a month, then "yyyy-MM-dd";
     * "" when time is null.
     */
    public static String display(Date now, Date time) {
        if (time == null) {
            return "";
        }
        long span = now.getTime() - time.getTime();
        if (span < MINUTE) {
            return "刚刚";
        } else if (span < HOUR) {
            return span / MINUTE + "分钟前";
        } else if (span < DAY) {
            return span / HOUR + "小时前";
        } else if (span < 30 * DAY) {
            return span / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
    }
}
