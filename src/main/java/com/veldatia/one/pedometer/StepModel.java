/*
 * Serializable daily step record holding a date string, a step count, calories and distance. The
 * CountDate year, month and day accessors each parse record_on again through DateHelper.
 */
package com.veldatia.one.pedometer;

import com.veldatia.core.util.DateHelper;
import com.belnofen.common_library.model.other.CountDate;

import java.io.Serializable;

public class StepModel implements Serializable, CountDate {
    /**
     * 日期
     */
    public String record_on;

    /**
     * 步数
     */
    public int step;

    /**
     * 卡路里
     */
    public int calories;

    /**
     * 距离
     */
    public int distance;

    @Override
    public int getYear() {
        // Parsing runs on every call, so all three getters reflect whatever record_on holds at
        // that moment.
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
