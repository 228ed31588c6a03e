/*
 * Paged list of period records with average cycle and duration and a conflict flag; all fields are
 * public and mutable, with no logic.
 */
package com.veldatia.one.app.tools.menstruation.entity;

import java.util.ArrayList;
import java.util.List;

public class PeriodRecordResponse
{
    public int avg_cycle;
    public int avg_duration;
    public int current_page;
    public boolean has_conflict;
    /**
     * Starts as an empty list, so it is not null unless reassigned.
     */
    public List<PeriodRecordData> mc_periods = new ArrayList();
    public int total_count;
    public int total_pages;

    public static class PeriodRecordData
    {
        public int cycle;
        public int duration;
        public String end_on;
        public String predict_end_on;
        public String start_on;
    }
}
