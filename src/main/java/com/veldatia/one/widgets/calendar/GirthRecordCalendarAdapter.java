package com.veldatia.one.widgets.calendar;

import android.content.Context;

import com.belnofen.common_library.model.other.GirthRecordItemBean;

import java.util.Date;
import java.util.List;

/**
 * Month grid of one girth type: marks the current day and the days that have a record, and hands
 * out the record of a tapped day.
 */
public class GirthRecordCalendarAdapter extends CardCalendarAdapter {

    private final List<GirthRecordItemBean> records;

    public GirthRecordCalendarAdapter(Context context, Date selectedDate, List<GirthRecordItemBean> records) {
        super(context, selectedDate, records);
        this.records = records;
    }

    /** The record of a cell of the shown month, or null when that day has none. */
    public GirthRecordItemBean getData(int position) {
        if (records == null || position < startPosition() || position >= endPosition()) {
            return null;
        }
        Date date = getDate(position);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        for (GirthRecordItemBean record : records) {
            if (record.getYear() == c.get(java.util.Calendar.YEAR)
                    && record.getMonth() == c.get(java.util.Calendar.MONTH) + 1
                    && record.getDay() == c.get(java.util.Calendar.DAY_OF_MONTH)) {
                return record;
            }
        }
        return null;
    }
}
