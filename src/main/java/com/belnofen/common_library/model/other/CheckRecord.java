/*
 * Implements CountDate over the_date: each getter reparses the string through DateHelper, so
 * reading year, month and day parses it three times.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.core.util.DateHelper;

public class CheckRecord implements CountDate {

    /**
     * the_date : 2016-10-30
     */

    public String the_date;

    @Override
    public int getYear() {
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
