/*
 * A review model whose state is private and reached through getter and setter pairs, except
 * is_vip, which is a public field with no accessor. Each image is an ImageUrls entry holding a
 * thumbnail URL and a default URL.
 */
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
    /**
     * The float score and the int rank_score are two separate values, and neither is derived from
     * the other here.
     */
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

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this object.
     */
    public ArrayList<ImageUrls> getImages() {
        return images;
    }

    // Fastjson fills a model through its setters (FastJsonUtils.parseList in GetGoodsCommentsReq).
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setComment_at(String comment_at) {
        this.comment_at = comment_at;
    }

    public void setPaid_at(String paid_at) {
        this.paid_at = paid_at;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setRank_score(int rank_score) {
        this.rank_score = rank_score;
    }

    /**
     * Keeps the given list as it is, so later changes to that list by the caller show here.
     */
    public void setImages(ArrayList<ImageUrls> images) {
        this.images = images;
    }

    /**
     * A static nested class, so entries can be built without a Comment. Both URLs are public
     * fields.
     */
    public static class ImageUrls {
        public String thumb_url;
        public String default_url;
    }
}
