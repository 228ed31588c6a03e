package com.veldatia.one.app.discover.entity;

import java.util.Date;

/**
 * The month row of a timeline: either the whole timeline or the month of date.
 */
public class TimePickerViewModel {

    private final boolean isAll;
    private final Date date;

    public TimePickerViewModel(boolean isAll) {
        this(isAll, null);
    }

    public TimePickerViewModel(boolean isAll, Date date) {
        this.isAll = isAll;
        this.date = date;
    }

    public boolean isAll() {
        return isAll;
    }

    public Date getDate() {
        return date;
    }
}
