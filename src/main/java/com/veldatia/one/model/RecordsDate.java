/*
 * Holds running and total day counts plus a list of dated records. Each record meets the library
 * CountDate contract by parsing its date string with DateHelper, so callers read year, month and
 * day without handling the string.
 */
package com.veldatia.one.model;

import com.veldatia.core.util.DateHelper;
import com.belnofen.common_library.model.other.CountDate;

import java.util.List;

public class RecordsDate {

    private int running_days;
    private int total_days;

    /**
     * The getter returns this same list, so changes made through it show here.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public int getRunning_days() {
        return running_days;
    }

    public void setRunning_days(int running_days) {
        this.running_days = running_days;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    /**
     * Each getter parses date again on every call, so a changed date shows at once; what a missing
     * or bad string gives depends on DateHelper.
     */
    public static class RecordsBean implements CountDate {
        public String date;

        @Override
        public int getYear() {
            return DateHelper.getYear(DateHelper.parseString(date));
        }

        @Override
        public int getMonth() {
            return DateHelper.getMonth(DateHelper.parseString(date));
        }

        @Override
        public int getDay() {
            return DateHelper.getDay(DateHelper.parseString(date));
        }
    }
}
