package com.veldatia.period.model.body;

/**
 * A period record as the synchronization upload carries it (SyncDataConvert.records), made from a
 * PeriodRecord: its server id, dates as strings, cycle and duration.
 */
public class PeriodRecordConvert {
    public int id;
    public String start_on;
    public String end_on;
    public int cycle;
    public int duration;

    public PeriodRecordConvert(int id, String start_on, String end_on, int cycle, int duration) {
        this.id = id;
        this.start_on = start_on;
        this.end_on = end_on;
        this.cycle = cycle;
        this.duration = duration;
    }
}
