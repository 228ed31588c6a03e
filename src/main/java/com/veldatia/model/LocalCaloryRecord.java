package com.veldatia.model;

/**
 * A day's calory totals as cached on the device: eaten and burnt by sport, as whole-number text.
 */
public class LocalCaloryRecord {

    public String totalDietCalory;
    public String totalSportCalory;
}
