package com.belnofen.common_library.model.other;

import java.util.ArrayList;

/**
 * 商品评价
 */
public class Comment {
    private String          avatar;
    private String          nickname;
    public boolean          is_vip;
    private String          comment_at;
    private String          paid_at;
    private String          body;
    private String          description;
    private String          reply;
    private float           score;
    private String          goods_name;
    private int             rank_score;
    private ArrayList<ImageUrls> images;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getComment_at() {
        return comment_at;
    }

    public String getPaid_at() {
        return paid_at;
    }

    public String getBody() {
        return body;
    }

    public String getDescription() {
        return description;
    }

    public String getReply() {
        return reply;
    }

    public float getScore() {
        return score;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getRank_score() {
        return rank_score;
    }

    public ArrayList<ImageUrls> getImages() {
        return images;
    }

    public static class ImageUrls {
        public String thumb_url;
        public String default_url;
    }
}
