package com.veldatia.period.model;

/**
 * One day cell of the month calendar; a note about it carries the period it belongs to and
 * which action (1 or 2) the calendar screen takes on that period.
 */
public class CalCard {

    public int actionType;
    public PeriodRecord periodRecord;
}
