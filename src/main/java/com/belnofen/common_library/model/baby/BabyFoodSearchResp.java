package com.belnofen.common_library.model.baby;

public class BabyFoodSearchResp {
    public String data;
}
