/*
 * Daily calorie summary (eaten, burned, recommended, plus a fasting flag) for one record_on day,
 * exposing year, month and day to CountDate by parsing that string.
 */
package com.veldatia.one.model.mine;

import com.veldatia.core.util.DateHelper;
import com.belnofen.common_library.model.other.CountDate;

public class DietRecord implements CountDate {
    public float activity_calory;
    public float eating_calory;
    public float recommended_calory;
    public String record_on;

    public boolean is_fasting;

    @Override
    public int getYear() {
        // Each getter parses record_on again through DateHelper, so record_on must already be set
        // in a format parseString reads.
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
