package com.veldatia.period.model;

/**
 * One day cell of the month calendar: its day number, whether it lies in the shown month or is
 * today, the period it belongs to, how it is drawn (periodType 0 none, 1 period, 2 expected
 * period, 3 fertile; stateType 1 a period's first day, 2 its last) and which action (1 to 6) the
 * calendar screen takes on that period.
 */
public class CalCard {

    public int date;
    public boolean isCurrentMonth;
    public boolean isToday;
    public boolean isFertile;
    public boolean isInPeroid;
    public int periodType;
    public int stateType;
    public int actionType;
    public PeriodRecord periodRecord;

    public CalCard(int date) {
        this.date = date;
    }

    public void setValue(int periodType, int stateType, boolean isToday, boolean isCurrentMonth) {
        this.periodType = periodType;
        this.stateType = stateType;
        this.isToday = isToday;
        this.isCurrentMonth = isCurrentMonth;
    }
}
