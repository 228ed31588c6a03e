package com.veldatia.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The older screens' date formatting: core's DateFormatUtils and the members they call beside it.
 */
public class DateFormatUtils extends com.veldatia.core.util.DateFormatUtils {

    /**
     * Calendar's DAY_OF_WEEK of the day ("yyyy-MM-dd"): 1 Sunday to 7 Saturday; 0 when unreadable.
     */
    public static int getDayOfWeek(String date) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        return calendar == null ? 0 : calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Every day from start to end ("yyyy-MM-dd"), both included.
     */
    public static List<String> getEveryday(String start, String end) {
        List<String> days = new ArrayList<>();
        Date day = string2date(start, YYYY_MM_DD);
        Date last = string2date(end, YYYY_MM_DD);
        while (day != null && last != null && !day.after(last)) {
            days.add(date2string(day, YYYY_MM_DD));
            day = adjustDateByDay(day, 1);
        }
        return days;
    }
}
