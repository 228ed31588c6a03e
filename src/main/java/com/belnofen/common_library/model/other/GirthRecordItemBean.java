/*
 * Implements CountDate over record_on: each getter reparses it through DateHelper, so reading
 * year, month and day parses it three times, while value stays an unparsed string.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.core.util.DateHelper;

/**
 * 盛放体脂单位实体
 */

public class GirthRecordItemBean implements CountDate {
    public String value;
    public String record_on;

    @Override
    public int getYear() {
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
