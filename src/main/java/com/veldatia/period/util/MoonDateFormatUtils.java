/*
 * Converts local dates between Date, String, millisecond and Calendar forms, and builds Chinese
 * month-day labels marked today, yesterday or a weekday. Most helpers set the single static
 * CALENDAR, read or shift one field, and return a fresh Date from getTime. string2Calendar,
 * however, returns CALENDAR itself, so the next call here overwrites the caller's object. The
 * no-pattern overloads and the day checks all go through DEFAULT_FORMAT.
 */
package com.veldatia.period.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MoonDateFormatUtils {
    public static final String DD = "dd";
    public static final String MM = "MM";
    public static final String MM_DD = "MM-dd";
    public static final String MM_DD_HH_MM = "MM-dd HH:mm";
    public static final String M_D = "M-d";
    public static final String M_D_CN = "M月d日";
    public static final String M_D_SLASH = "M/d";
    public static final String YYYY = "yyyy";
    public static final String YYYYMM = "yyyyMM";
    public static final String YYYY_MM = "yyyy-MM";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String YYYY_M_CN = "yyyy年M月";
    public static final String YYYY_M_D_CN = "yyyy年M月d日";
    /**
     * Parsing a yyyy-MM-dd string with this formatter gives local midnight of that day, which
     * date2date and isToday(long) rely on.
     */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final Calendar CALENDAR = Calendar.getInstance();

    public static Date date2date(Date date, String formatStr) {
        Date resultDate = null;
        // Formatting and parsing back drops the time of day, so a Date at 14:30 comes back as
        // midnight of the same local day. A parse failure leaves null.
        String strDay = DEFAULT_FORMAT.format(date);
        try {
            resultDate = DEFAULT_FORMAT.parse(strDay);
        } catch (Exception e) {
        }
        return resultDate;
    }

    /**
     * 将Date类型的时间转换为毫秒
     */
    public static long date2Millis(Date date) {
        return date.getTime();
    }

    /**
     * 根据系统默认的时区将String类型的时间转换为long类型的时间
     */
    public static long string2Millis(String time, DateFormat format) {
        // Stays -1 when the text does not match the pattern, a value that lies before any today
        // range checked by isToday(long).
        long millis = -1;
        try {
            Date date = format.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String date2string(Date date) {
        return DEFAULT_FORMAT.format(date);
    }

    public static String date2string(Date date, String format) {
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }

    public static Date stringdate2string2date(String dateString, String format) {
        Date formateDate = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            formateDate = dateFormat.parse(dateString);
        } catch (ParseException e) {

        }
        return formateDate;
    }

    public static Date string2date(String dateString) {
        Date formateDate = null;
        try {
            formateDate = DEFAULT_FORMAT.parse(dateString);
        } catch (ParseException e) {

        }
        return formateDate;
    }

    public static Date string2date(String dateString, String format) {
        Date formateDate = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            formateDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
        }
        return formateDate;
    }

    public static Calendar string2Calendar(String dateString) {
        try {
            CALENDAR.setTime(DEFAULT_FORMAT.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
        }
        // On a parse failure the shared calendar keeps whatever time it held before.
        return CALENDAR;
    }

    public static String string2String(String dateString) {
        return date2string(string2date(dateString));
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(String date) {
        String today = date2string(new Date());
        // Exact text match with today's yyyy-MM-dd string, so the argument must use that same
        // pattern.
        return today != null && today.equals(date);
    }

    public static boolean isToday(String time, DateFormat format) {
        return isToday(string2Millis(time, format));
    }

    public static boolean isToday(long millis) {
        // wee is local midnight today, found by formatting now and reparsing it. The test then
        // accepts the next 24 hours of milliseconds.
        long wee = string2Millis(date2string(new Date()), DEFAULT_FORMAT);
        return millis >= wee && millis < wee + (1000 * 60 * 60 * 24);
    }

    public static boolean isYeterday(String date) {
        // Steps back one day from today's midnight through getDay, which also moves the shared
        // CALENDAR.
        String yesterday = date2string(getDay(date2string(new Date()), -1));
        return yesterday != null && yesterday.equals(date);
    }

    /**
     * Shifts the parsed day by dayNum days, crossing month and year ends as Calendar.add does.
     * Negative values go back.
     */
    public static Date getDay(String dateString, int dayNum) {
        CALENDAR.setTime(string2date(dateString));
        CALENDAR.add(Calendar.DAY_OF_MONTH, dayNum);
        return CALENDAR.getTime();
    }

    public static Date getDay(Date date, int dayNum) {
        CALENDAR.setTime(date);
        CALENDAR.add(Calendar.DAY_OF_MONTH, dayNum);
        return CALENDAR.getTime();
    }

    public static Date getYear(String dateString, int yearNum) {
        CALENDAR.setTime(string2date(dateString));
        CALENDAR.add(Calendar.YEAR, yearNum);
        return CALENDAR.getTime();
    }

    public static Date getMonth(String dateString, int monthNum) {
        CALENDAR.setTime(string2date(dateString));
        CALENDAR.add(Calendar.MONTH, monthNum);
        return CALENDAR.getTime();
    }

    public static Date getMonth(Date date, int monthNum) {
        CALENDAR.setTime(date);
        CALENDAR.add(Calendar.MONTH, monthNum);
        return CALENDAR.getTime();
    }

    /**
     * Adding WEEK_OF_MONTH moves by whole seven-day weeks.
     */
    public static Date getWeek(String dateString, int weekNum) {
        CALENDAR.setTime(string2date(dateString));
        CALENDAR.add(Calendar.WEEK_OF_MONTH, weekNum);
        return CALENDAR.getTime();
    }

    public static String getWeekOfDate(String dateString) {
        String weekName = "";
        if (TextUtils.isEmpty(dateString)) return weekName;
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int w = 0;
        CALENDAR.setTime(string2date(dateString));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first weekDays array. A Wednesday gives 4 − 1 = 3.
        w = CALENDAR.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;
        weekName = weekDays[w];
        return weekName;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Compares yyyy-MM-dd strings, so 08:00 and 23:59 on one local day count as the same day.
        String day1 = date2string(date1);
        String day2 = date2string(date2);
        return TextUtils.equals(day1, day2);
    }

    public static String getDateString(Date date) {
        if (date == null) return "";
        CALENDAR.setTime(date);
        String weekName = "";
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int w = 0;
        // w, day and month are read here, before the checks below, because isYeterday calls
        // getDay, which resets CALENDAR to yesterday.
        w = CALENDAR.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;
        int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the month + 1 in each label.
        int month = CALENDAR.get(Calendar.MONTH);
        if (month < 0) month = 0;
        if (isToday(date2string(date))) {
            weekName = String.format("%1$d月%2$d日 ," + "今天", month + 1, day);
        } else if (isYeterday(date2string(date))) {
            weekName = String.format("%1$d月%2$d日, " + "昨天", month + 1, day);
        } else {
            weekName = String.format("%1$d月%2$d日, " + weekDays[w], month + 1, day);
        }
        return weekName;
    }

    public static String getAddNoteDateString(Date date) {
        if (date == null) return "";
        CALENDAR.setTime(date);
        String dateName = "";
        // Fields are read before isYeterday runs, since that call moves the shared CALENDAR.
        int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
        int month = CALENDAR.get(Calendar.MONTH);
        if (month < 0) month = 0;
        if (isToday(date2string(date))) {
            dateName = String.format("今天");
        } else if (isYeterday(date2string(date))) {
            dateName = String.format("昨天");
        } else {
            dateName = String.format("%1$d月%2$d日", month + 1, day);
        }
        return dateName;
    }

    public static int getYear(Date date) {
        CALENDAR.setTime(date);
        return CALENDAR.get(Calendar.YEAR);
    }

    /**
     * Adds one to Calendar's zero-based month, giving 1 for January through 12 for December.
     */
    public static int getMonth(Date date) {
        CALENDAR.setTime(date);
        return CALENDAR.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        CALENDAR.setTime(date);
        return CALENDAR.get(Calendar.DAY_OF_MONTH);
    }

    public static Date getDate(long date) {
        CALENDAR.setTimeInMillis(date);
        return CALENDAR.getTime();
    }

    public static Date getFirstDayOfMonth(Date date) {
        CALENDAR.setTime(date);
        CALENDAR.set(Calendar.DAY_OF_MONTH, 1);
        return CALENDAR.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        CALENDAR.setTime(date);
        // getActualMaximum gives 28 to 31 for the held month, so the result is that month's last
        // day, with the input's time of day kept.
        int lastDay = CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
        CALENDAR.set(Calendar.DAY_OF_MONTH, lastDay);
        return CALENDAR.getTime();
    }

    public static int getDayCunt(Date date) {
        CALENDAR.setTime(date);
        return CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 计算某个日期离现在有多少天
     */
    public static int between(Date oldDate) {
        // Integer division truncates toward zero: a date 36 hours ago gives 1, and a future date
        // gives zero or a negative count.
        long day = (new Date().getTime() - oldDate.getTime()) / (24 * 60 * 60 * 1000);
        return (int) day;
    }

    /**
     * 重要：直接利用已创建的Formatter类返回格式化后的结果 格式化“时：分：秒”  音频文件都是00：00 通过这个函数格式化为 00:00
     */
    public static String stringForTime(int timeMs) {

        // Durations of a full day or more also fall back to 00:00, so hours never exceeds 23.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Example: 3,725,000 ms is 3725 s and gives 1:02:05, while 65,000 ms gives 01:05 because
        // hours is zero.
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    //获得两个时间相隔多少天
    public static int differentDays(Date date1, Date date2) {
        // Counts the difference in calendar days, ignoring time of day. The result is positive
        // when date2 falls on a later day.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)   //不同年
        {
            int timeDistance = 0;
            // Adds 365 or 366 for each year from the earlier one up to, but not including, the
            // later one, then corrects by the day-of-year gap. Example: day 365 of a common year
            // to day 1 of the next gives 365 + (1 − 365) = 1.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else    //不是闰年
                {
                    timeDistance += 365;
                }
            }
            return (year1 < year2 ? timeDistance : -timeDistance) + (day2 - day1);
        } else    //同一年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    /**
     * 得到每月有多少天
     */
    public static int getDaysByYearMonth(int year, int month) {

        // month is 1-based here, hence month - 1.
        CALENDAR.set(Calendar.YEAR, year);
        CALENDAR.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 first keeps a leftover day such as 31 from carrying a short month
        // into the next one. Rolling back one day then wraps to the month's last date without
        // changing the month, for example 29 for February in a leap year.
        CALENDAR.set(Calendar.DATE, 1);

        CALENDAR.roll(Calendar.DATE, -1);
        int maxDate = CALENDAR.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 得到二个日期间的间隔日期
     *
     * @param beginDate 开始日期
     * @param endDate   结束日期
     */
    public static List<Date> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
        List<Date> lDate = new ArrayList<Date>();
        lDate.add(beginDate);//把开始时间加入集合
        java.util.Calendar cal = java.util.Calendar.getInstance();
        //使用给定的 Date 设置此 Calendar 的时间
        cal.setTime(beginDate);
        boolean bContinue = true;
        // The start is always included, even when endDate is earlier. Each later element keeps the
        // start's time of day and is added only while it is not after endDate. Example: 10:00 on
        // day 1 to 09:00 on day 3 gives day 1 and day 2 at 10:00.
        while (bContinue) {
            //根据日历的规则，为给定的日历字段添加或减去指定的时间量
            cal.add(Calendar.DAY_OF_MONTH, 1);
            // 测试此日期是否在指定日期之后
            if (endDate.getTime() < cal.getTime().getTime()) {
                break;
            }
            lDate.add(cal.getTime());
        }
        return lDate;
    }

    /**
     * 判断两个月间的间隔
     *
     * @return int
     */
    public static int getMonthOffset(Date date1, Date date2) {
        // Counts month boundaries only and ignores the day: month 11 of one year to month 2 of the
        // next gives 12 + 2 − 11 = 3. The result is negative when date2 is earlier.
        int months = (getYear(date2) - getYear(date1)) * 12 + getMonth(date2) - getMonth(date1);
        return months;
    }

    /**
     * 按指定格式将毫秒转换为字符串
     *
     * @param millis 毫秒
     */
    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String getNowString(final DateFormat format) {
        return millis2String(System.currentTimeMillis(), format);
    }

    /**
     * Uses the absolute difference, so argument order does not matter. The result is truncated to
     * whole units, so unit 86,400,000 turns 47 hours into 1.
     */
    public static long getTimeSpan(final Date date0, final Date date1, int unit) {
        return millis2TimeSpan(Math.abs(date2Millis(date0) - date2Millis(date1)), unit);
    }

    public static long getTimeSpan(final String time0, final String time1, DateFormat format, int unit) {
        return millis2TimeSpan(Math.abs(string2Millis(time0, format) - string2Millis(time1, format)), unit);
    }

    private static long millis2TimeSpan(long millis, int unit) {
        return millis / unit;
    }

}
