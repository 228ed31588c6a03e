/*
 * Holds a goods card's title, description, note, picture and URL strings in public, mutable
 * fields.
 */
package com.veldatia.one.utils.customer.model;

public class GoodsCardModel {
    /**
     * 商品标题
     */
    public String title;
    /**
     * 商品描述
     */
    public String desc;
    public String note;
    /**
     * 商品图片
     */
    public String picture;
    /**
     * 商品 URL
     */
    public String url;

    /**
     * Arguments are assigned by position, with note between desc and picture.
     */
    public GoodsCardModel(String title, String desc, String note, String picture,
            String url) {
        this.title = title;
        this.desc = desc;
        this.note = note;
        this.picture = picture;
        this.url = url;
    }
}
