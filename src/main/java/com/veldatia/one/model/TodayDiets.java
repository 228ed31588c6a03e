/*
 * Today's breakfast, lunch and dinner, each held as one TodayItem.
 */
package com.veldatia.one.model;

public class TodayDiets {
    public TodayItem breakfast;
    public TodayItem lunch;
    public TodayItem dinner;
}
