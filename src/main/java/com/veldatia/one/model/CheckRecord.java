/*
 * Exposes a date string as year, month and day for the calendar's CountDate interface.
 */
package com.veldatia.one.model;

import com.veldatia.core.util.DateHelper;
import com.veldatia.one.widgets.calendar.CountDate;

public class CheckRecord implements CountDate {
    public String the_date;

    @Override
    public int getYear() {
        // Parses the_date anew on every call, and each getter parses it independently.
        return DateHelper.getYear(DateHelper.parseString(the_date));
    }

    @Override
    public int getMonth() {
        return DateHelper.getMonth(DateHelper.parseString(the_date));
    }

    @Override
    public int getDay() {
        return DateHelper.getDay(DateHelper.parseString(the_date));
    }
}
