package com.veldatia.core.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Dates without a pattern are "yyyy-MM-dd" (record_on); date2string(Date) and
 * string2date(String) use DEFAULT_FORMAT "yyyy-MM-dd HH:mm:ss". Server timestamps are ISO 8601 with
 * an offset ("2020-06-01T10:00:00.000+08:00"); utcDateTimeString2String and timezoneFormat print
 * them in the device's zone. A string that cannot be parsed gives null (Date/Calendar results) or
 * "" (String results).
 */
public class DateFormatUtils {

    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYYMM = "yyyyMM";
    public static final String YYYY_MM = "yyyy-MM";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";

    public static final DateFormat DEFAULT_FORMAT =
            new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS, Locale.getDefault());
    /**
     * The server's timestamp form, e.g. "2020-06-01T10:00:00.000+08:00".
     */
    public static final DateFormat UTC_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());

    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss",
            YYYY_MM_DD_HH_MM_SS, YYYY_MM_DD};

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK_DAYS_2 = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    // ---------------------------------------------------------------- Date <-> String

    public static String date2string(Date date) {
        return date2string(date, YYYY_MM_DD_HH_MM_SS);
    }

    public static String date2string(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or a bare "yyyy-MM-dd" day.
     */
    public static Date string2date(String dateString) {
        Date date = string2date(dateString, YYYY_MM_DD_HH_MM_SS);
        return date != null ? date : string2date(dateString, YYYY_MM_DD);
    }

    public static Date string2date(String dateString, String format) {
        if (TextUtils.isEmpty(dateString) || TextUtils.isEmpty(format)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseFromString(String dateString, String format) {
        return string2date(dateString, format);
    }

    /**
     * Reformats a "yyyy-MM-dd" day.
     */
    /**
     * A yyyy-MM-dd date string in another format (for callers that pass a date already adjusted as
     * a string).
     */
    public static String date2string(String date, String format) {
        return string2String(date, format);
    }

    public static String string2String(String dateString, String outFormat) {
        return string2String(dateString, YYYY_MM_DD, outFormat);
    }

    public static String string2String(String dateString, String inFormat, String outFormat) {
        return date2string(string2date(dateString, inFormat), outFormat);
    }

    public static Calendar string2Calendar(String dateString, String format) {
        Date date = string2date(dateString, format);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String calendar2string(Calendar calendar, String format) {
        return calendar == null ? "" : date2string(calendar.getTime(), format);
    }

    /**
     * Cuts the date down to what the pattern keeps: date2date(d, "yyyy-MM-dd") is local midnight.
     */
    public static Date date2date(Date date, String format) {
        return string2date(date2string(date, format), format);
    }

    public static String currentTimeString() {
        return date2string(new Date(), YYYY_MM_DD);
    }

    /**
     * A server timestamp printed in the device's zone.
     */
    public static String utcDateTimeString2String(String utcDateTime, String outFormat) {
        return date2string(parseUtc(utcDateTime), outFormat);
    }

    public static String timezoneFormat(String utcDateTime, String outFormat) {
        return utcDateTimeString2String(utcDateTime, outFormat);
    }

    /**
     * Parses a server timestamp with or without milliseconds and offset; "Z" is UTC and a missing
     * offset means the device's zone. Null when none of the forms match.
     */
    public static Date parseUtc(String utcDateTime) {
        if (TextUtils.isEmpty(utcDateTime)) {
            return null;
        }
        String text = utcDateTime.trim();
        for (String pattern : ISO_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * "yyyy-MM-dd" to "M月d日".
     */
    public static String transferDateString(String dateString) {
        return string2String(dateString, "M月d日");
    }

    /**
     * A day or timestamp ("yyyy-MM-dd..." or a server timestamp) as "M月d日"; "" when it is
     * empty or cannot be read.
     */
    public static String dateString2String(String dateString) {
        Date date = parseUtc(dateString);
        if (date == null) {
            date = string2date(dateString, YYYY_MM_DD);
        }
        return date2string(date, "M月d日");
    }

    public static String minuteToString(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分钟";
        }
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    // ---------------------------------------------------------------- days

    public static boolean isToday(String date) {
        return !TextUtils.isEmpty(date) && date.equals(date2string(new Date(), YYYY_MM_DD));
    }

    public static boolean isYeterday(String date) {
        return !TextUtils.isEmpty(date) && date.equals(adjustDateByDay(date2string(new Date(), YYYY_MM_DD), -1));
    }

    public static boolean isTomorrow(String date) {
        return !TextUtils.isEmpty(date) && date.equals(adjustDateByDay(date2string(new Date(), YYYY_MM_DD), 1));
    }

    /**
     * Whether the "yyyy-MM-dd" day comes after today.
     */
    public static boolean isFuture(String date) {
        return calculateDayAfterToday(date) > 0;
    }

    /**
     * Whether the moment (a server timestamp or "yyyy-MM-dd HH:mm:ss") is still to come.
     */
    public static boolean isAfterWithNow(String time) {
        Date date = parseUtc(time);
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /**
     * Days from the first "yyyy-MM-dd" day to the second: countDay("2024-03-01", "2024-03-08") is
     * 7, negative when the second is earlier, 0 when either cannot be read.
     */
    public static long countDay(String start, String end) {
        Date startDate = string2date(start, YYYY_MM_DD);
        Date endDate = string2date(end, YYYY_MM_DD);
        if (startDate == null || endDate == null) {
            return 0;
        }
        return countDay(startDate.getTime(), endDate.getTime());
    }

    /**
     * Whole calendar days between two moments.
     */
    public static long countDay(long startMillis, long endMillis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        clearTime(start);
        clearTime(end);
        return Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /**
     * Days from today to the "yyyy-MM-dd" day: 0 today, 1 tomorrow, -1 yesterday.
     */
    public static long calculateDayAfterToday(String date) {
        return countDay(date2string(new Date(), YYYY_MM_DD), date);
    }

    /**
     * The "yyyy-MM-dd" day moved by days; "" when it cannot be read.
     */
    public static String adjustDateByDay(String date, int days) {
        return adjustDateByDay(date, (long) days);
    }

    /**
     * The same moment moved by days; null stays null.
     */
    public static Date adjustDateByDay(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String adjustDateByDay(String date, long days) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        if (calendar == null) {
            return "";
        }
        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
        return calendar2string(calendar, YYYY_MM_DD);
    }

    /**
     * The "yyyy-MM-dd" day moved by months.
     */
    public static String adjustDateByMonth(String date, int months) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        if (calendar == null) {
            return "";
        }
        calendar.add(Calendar.MONTH, months);
        return calendar2string(calendar, YYYY_MM_DD);
    }

    /**
     * The "yyyy-MM-dd" day moved by years.
     */
    public static Date getYear(String date, int years) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        if (calendar == null) {
            return null;
        }
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /**
     * The month of a "yyyyMM" value moved by months.
     */
    public static Date getYM(String yearMonth, int months) {
        return getYM(yearMonth, months, YYYYMM);
    }

    public static Date getYM(String yearMonth, int months, String format) {
        Calendar calendar = string2Calendar(yearMonth, format);
        if (calendar == null) {
            return null;
        }
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * The first day ("yyyy-MM-dd") of the month after the given month ("yyyyMM" or a
     * "yyyy-MM-dd" day).
     */
    public static String getNextMonthFirstDay(String date) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        if (calendar == null) {
            calendar = string2Calendar(date, YYYYMM);
        }
        if (calendar == null) {
            return "";
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        return calendar2string(calendar, YYYY_MM_DD);
    }

    /**
     * Full years from the "yyyy-MM-dd" birthday to today; 0 when it cannot be read.
     */
    public static int getAgeByBirthDay(String birthday) {
        Calendar birth = string2Calendar(birthday, YYYY_MM_DD);
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Full months from the first "yyyy-MM-dd" day to the second.
     */
    public static int getMonth(String start, String end) {
        Calendar from = string2Calendar(start, YYYY_MM_DD);
        Calendar to = string2Calendar(end, YYYY_MM_DD);
        if (from == null || to == null) {
            return 0;
        }
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /**
     * Whether the first "yyyy-M-d" day comes after the second.
     */
    public static boolean firstGreaterThanSecond(String first, String second) {
        Date firstDate = string2date(first, "yyyy-M-d");
        Date secondDate = string2date(second, "yyyy-M-d");
        return firstDate != null && secondDate != null && firstDate.after(secondDate);
    }

    public static String getWeekOfDate(String date) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        return calendar == null ? "" : WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekOfDate2(String date) {
        Calendar calendar = string2Calendar(date, YYYY_MM_DD);
        return calendar == null ? "" : WEEK_DAYS_2[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The earliest day the date pickers offer: 1900-01-01.
     */
    public static Calendar getStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // ---------------------------------------------------------------- moments

    /**
     * Milliseconds from the first server timestamp to the second.
     */
    public static long getDifference(String current, String target) {
        Date from = parseUtc(current);
        Date to = parseUtc(target);
        if (from == null || to == null) {
            return 0;
        }
        return to.getTime() - from.getTime();
    }

    /**
     * Milliseconds from the first moment ("yyyy-MM-dd HH:mm:ss" or a server timestamp) to the
     * second.
     */
    public static long getDifferenceV1(String start, String end) {
        return getDifference(start, end);
    }

    /**
     * Seconds from the first "yyyy-MM-dd HH:mm:ss" (or server timestamp) moment to the second.
     */
    public static long computerTwoDaySecond(String start, String end) {
        return getDifference(start, end) / 1000;
    }

    /**
     * How long ago the moment was: "刚刚", "5分钟前", "2小时前", "3天前".
     */
    public static String getDiffString(String time) {
        Date date = parseUtc(time);
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < DAY_MILLIS) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return diff / DAY_MILLIS + "天前";
    }

    /**
     * The moment (server timestamp or "yyyy-MM-dd HH:mm:ss") plus seconds.
     */
    public static Date addSecond(String time, int seconds) {
        Date date = parseUtc(time);
        return date == null ? null : new Date(date.getTime() + seconds * 1000L);
    }

    /**
     * Today at the given time, in milliseconds.
     */
    public static long getSpecifiedTimeMillis(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The moment with its seconds and milliseconds set to zero.
     */
    public static long cleanSecondToTimeInMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Cache lifetime in seconds for today's data: what is left of today.
     */
    public static int getCacheTime() {
        Calendar endOfDay = Calendar.getInstance();
        clearTime(endOfDay);
        endOfDay.add(Calendar.DAY_OF_MONTH, 1);
        return (int) ((endOfDay.getTimeInMillis() - System.currentTimeMillis()) / 1000);
    }

    // ---------------------------------------------------------------- meals by time of day

    /**
     * The meal name (as DietSportUtils.getTimeTypeWithName reads it) for the current hour:
     * before 10 早餐, 10 上午加餐, 11-13 午餐, 14-16 下午加餐, 17-20 晚餐, from 21 晚上加餐.
     */
    public static String getTimeFiled() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            return "早餐";
        } else if (hour < 11) {
            return "上午加餐";
        } else if (hour < 14) {
            return "午餐";
        } else if (hour < 17) {
            return "下午加餐";
        } else if (hour < 21) {
            return "晚餐";
        }
        return "晚上加餐";
    }

    /**
     * The meal tab for the current hour: 0 breakfast, 1 lunch, 2 dinner, 3 snack.
     */
    public static int getMealPosition() {
        String meal = getTimeFiled();
        if ("早餐".equals(meal)) {
            return 0;
        } else if ("午餐".equals(meal)) {
            return 1;
        } else if ("晚餐".equals(meal)) {
            return 2;
        }
        return 3;
    }

    /**
     * The snack type for the current hour: "breakfast_snack" before 11, "lunch_snack" before 17,
     * else "dinner_snack".
     */
    public static String getAddMealType() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 11) {
            return "breakfast_snack";
        } else if (hour < 17) {
            return "lunch_snack";
        }
        return "dinner_snack";
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
