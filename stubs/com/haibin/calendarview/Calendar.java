// Stand-in for CalendarView (com.haibin.calendarview), not on Maven Central: one day of the calendar and the marks (schemes) put on it.
package com.haibin.calendarview;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the date, the current-month and current-day flags and the schemes. The library's
 * Calendar also carries lunar, festival, solar-term and weekday data, and nothing here fills any
 * of that in.
 */
public final class Calendar implements Serializable, Comparable<Calendar> {

    private static final long ONE_DAY = 1000L * 3600 * 24;
    private int year;
    private int month;
    private int day;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<Scheme> schemes) {
        this.schemes = schemes;
    }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    public boolean hasScheme() {
        return (schemes != null && schemes.size() != 0) || !TextUtils.isEmpty(scheme);
    }

    public void clearScheme() {
        scheme = "";
        schemeColor = 0;
        schemes = null;
    }

    /** Takes over the marks of the calendar given for the same day. */
    void mergeScheme(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        scheme = calendar.scheme;
        schemeColor = calendar.schemeColor;
        schemes = calendar.schemes;
    }

    public boolean isAvailable() {
        return year > 0 & month > 0 & day > 0;
    }

    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month - 1);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis();
    }

    /** Days from calendar to this one. */
    public int differ(Calendar calendar) {
        if (calendar == null) {
            return Integer.MIN_VALUE;
        }
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.clear();
        a.set(year, month - 1, day);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.clear();
        b.set(calendar.year, calendar.month - 1, calendar.day);
        return (int) Math.round((a.getTimeInMillis() - b.getTimeInMillis()) / (double) ONE_DAY);
    }

    @Override
    public int compareTo(Calendar calendar) {
        if (calendar == null) {
            return 1;
        }
        return Integer.compare(year * 10000 + month * 100 + day, calendar.year * 10000 + calendar.month * 100 + calendar.day);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Calendar) {
            Calendar c = (Calendar) o;
            return c.year == year && c.month == month && c.day == day;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    /** yyyyMMdd, the key of a scheme map. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }

    public static final class Scheme implements Serializable {
        private int type;
        private int shcemeColor;
        private String scheme;
        private String other;
        private Object obj;

        public Scheme() {
        }

        public Scheme(int type, int shcemeColor, String scheme, String other) {
            this.type = type;
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
            this.other = other;
        }

        public Scheme(int type, int shcemeColor, String scheme) {
            this(type, shcemeColor, scheme, null);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getShcemeColor() {
            return shcemeColor;
        }

        public void setShcemeColor(int shcemeColor) {
            this.shcemeColor = shcemeColor;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
