/*
 * Turns a pair of timestamp strings into display text and minute counts for a sleep record: a date
 * range, an hours-and-minutes duration, a clock-time range and a total in minutes. Every public
 * method parses both strings with string2Date; on a ParseException it prints the stack trace and
 * returns its default of "" or 0. Both duration methods count inclusively by adding one minute to
 * the span.
 */
package com.veldatia.one.utils;

import android.annotation.SuppressLint;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SleepRecordDetailUtils {

    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * 60 * 1000;

    public static String getSleepDate(String startDate, String endDate) {
        String formatDate = "";
        try {
            final long startTime = string2Date(startDate);
            final long endTime = string2Date(endDate);

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTimeInMillis(startTime);
            c2.setTimeInMillis(endTime);

            int c2Month = c2.get(Calendar.MONTH);
            int c2Day = c2.get(Calendar.DAY_OF_YEAR);
            int c1Month = c1.get(Calendar.MONTH);
            int c1Day = c1.get(Calendar.DAY_OF_YEAR);
            // Different months show both full dates, the same month with different days shows "M 月
            // d - d 日" (e.g. 3 月 5 - 6 日), and the same day shows a single date.
            if (c1Month != c2Month) {
                formatDate = date2String(startTime, "M 月 d 日") + " - "
                        + date2String(endTime, "M 月 d 日");
            } else if (c1Day != c2Day) {
                formatDate = date2String(startTime, "M 月 d") + " - "
                        + date2String(endTime, "d 日");
            } else {
                formatDate = date2String(startTime, "M 月 d 日");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    public static String getSleepDuration(String start_time, String end_time) {
        String formatDate = "";
        try {
            final long startTime = string2Date(start_time);
            final long endTime = string2Date(end_time);
            // The extra minute makes the span inclusive: 23:00 to 06:59 becomes 8 h 0 min, passed
            // as hours and leftover minutes to R.string.sleep_date.
            long dur = endTime - startTime + MINUTE;
            formatDate = MyApplication.getContext()
                    .getString(R.string.sleep_date, (dur / HOUR), (dur % HOUR / MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    public static String getSleepTime(String start_time, String end_time) {
        String formatTime = "";
        try {
            final long startTime = string2Date(start_time);
            final long endTime = string2Date(end_time);
            // Parsing honours the offset in each string, while formatting uses the device's
            // default time zone.
            formatTime =
                    date2String(startTime, "HH : mm") + " - " + date2String(endTime, "HH : mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    public static int getTotalSleepDuration(String start_time, String end_time) {
        int dur = 0;
        try {
            final long startTime = string2Date(start_time);
            final long endTime = string2Date(end_time);
            long duration = endTime - startTime + MINUTE;
            // Same inclusive span as getSleepDuration, so 23:00 to 06:59 gives 480; any leftover
            // seconds are dropped by the integer division.
            dur = (int) (duration / MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dur;
    }

    private static long string2Date(String dateTime) throws ParseException {
        SimpleDateFormat mSimpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.US);
        Date mDate = mSimpleDateFormat.parse(dateTime);
        return mDate.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    private static String date2String(long dateTime, String dateFormatter) {
        // Uses the default locale and time zone, so output follows device settings.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(dateFormatter);
        return mSimpleDateFormat.format(dateTime);
    }

}
