/*
 * Contract for data items tied to one calendar date by year, month and day.
 */
package com.veldatia.one.widgets.calendar;

public interface CountDate {

    /**
     * 数据对应的年
     */
    int getYear();

    /**
     * 数据对应的月
     */
    int getMonth();

    /**
     * 数据对应的日
     */
    int getDay();

}
