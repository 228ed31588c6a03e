package com.belnofen.common_library.model.account;

public class HeightEvent {
    public int height;
    public int position;
    public String gender;
    public String date;
    public String weight;
    public String phase;
    public String losePerWeekOrMonth;
    public String target_date;
    public String last_weekend;
    public String weight_speed;
    public String condition;
    public String specialCaseArray;
    public String lose_fat_stage;
    public String birthday;
    public int sex;
}
