package com.belnofen.common_library.model.account;

public class DateEvent {
    public String date;
    public String gender;
    public int height;
    public String weight;
    public String phase;
    public String losePerWeekOrMonth;
    public String target_date;
    public String last_weekend;
    public String weight_speed;
    public String condition;
    public String specialCaseArray;
    public String lose_fat_stage;
}
