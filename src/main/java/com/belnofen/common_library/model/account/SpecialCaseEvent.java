package com.belnofen.common_library.model.account;

public class SpecialCaseEvent {
    public String specialCaseArray;
    public String gender;
    public String date;
    public int height;
    public String weight;
    public String phase;
    public String losePerWeekOrMonth;
    public String target_date;
    public String last_weekend;
    public String weight_speed;
    public String condition;
    public String lose_fat_stage;
}
