package com.belnofen.common_library.model.account;

public class MsgItemDetailResp {
    public String send_at;
    public boolean isVip;
    public String headUrl;
    public String content;
    public int id;
    public String url;
    public String image;
    public String image_info;
}
