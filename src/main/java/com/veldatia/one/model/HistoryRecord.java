/*
 * Daily calorie totals: calories eaten and calories burned in activity for one record_on date.
 */
package com.veldatia.one.model;

public class HistoryRecord {

    /**
     * eating_calory : 2371
     * activity_calory : 155
     * record_on : 2018-01-03
     */

    public float eating_calory;
    public float activity_calory;
    public String record_on;
}
