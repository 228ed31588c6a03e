package com.belnofen.common_library.model.baby;

public class SleepRecordData {
    public String start_times_tamp;
    public String end_times_tamp;
    public int id;
}
