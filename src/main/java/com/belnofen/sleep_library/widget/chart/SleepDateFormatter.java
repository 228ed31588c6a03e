/*
 * Axis value formatter for the sleep chart, built with a calendar parsed from a start time in
 * yyyy-MM-dd HH:mm:ss form; the returned text comes from the base ValueFormatter.
 */
package com.belnofen.sleep_library.widget.chart;

import com.veldatia.core.util.DateFormatUtils;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Calendar;

class SleepDateFormatter extends ValueFormatter {
    
    private Calendar calendar;
    
    public SleepDateFormatter(String startTime) {
        // The start time string must match this pattern for the parse to succeed.
        calendar = DateFormatUtils.string2Calendar(startTime, "yyyy-MM-dd HH:mm:ss");
    }
    
    @Override
    public String getFormattedValue(float value) {
        calendar.get(Calendar.HOUR_OF_DAY);
        return super.getFormattedValue(value);
    }
}
