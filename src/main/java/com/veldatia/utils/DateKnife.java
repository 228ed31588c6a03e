package com.veldatia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How a moment reads seen from another ("now"): "刚刚", "5分钟前", "2小时前", "3天前", and past a
 * week its date, "yyyy-MM-dd". A moment after now or a missing one reads as its date or "".
 */
public class DateKnife {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR   = 60 * MINUTE;
    private static final long DAY    = 24 * HOUR;

    public static String display(Date now, Date time) {
        if (time == null) {
            return "";
        }
        long diff = (now == null ? System.currentTimeMillis() : now.getTime()) - time.getTime();
        if (diff < 0 || diff >= 7 * DAY) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
        } else if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }
}
