package com.veldatia.period.util;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar grid. Months run from 1 to 12; month 0 is the December before.
 */
public class MoonSpecialCalendar {

    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * The weekday of the month's first day: 0 for Sunday to 6 for Saturday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
