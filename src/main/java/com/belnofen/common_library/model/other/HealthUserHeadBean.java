package com.belnofen.common_library.model.other;

public class HealthUserHeadBean {
    public String userName;
    public String punchDay;
    public String likeNum;
    public String userPic;
    public String userRank;
}
