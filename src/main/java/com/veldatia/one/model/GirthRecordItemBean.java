/*
 * Girth entry that gives the calendar its year, month and day through CountDate by parsing
 * record_on with DateHelper.
 */
package com.veldatia.one.model;

import com.veldatia.core.util.DateHelper;
import com.veldatia.one.widgets.calendar.CountDate;

public class GirthRecordItemBean implements CountDate {
    public String record_on;
    public String value;

    @Override
    public int getYear() {
        // Each getter parses record_on again, and nothing is cached between calls.
        return DateHelper.getYear(DateHelper.parseString(record_on));
    }

    @Override
    public int getMonth() {
        return DateHelper.getMonth(DateHelper.parseString(record_on));
    }

    @Override
    public int getDay() {
        return DateHelper.getDay(DateHelper.parseString(record_on));
    }
}
