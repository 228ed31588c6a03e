package com.belnofen.common_library.model.baby;

public class BabyFoodItemRsp {
    public String name;
    public String feedback;
    public String code;
    public String mid_photo_url;
    public String start_time;
    public boolean isCheck;
    public int food_id;
}
