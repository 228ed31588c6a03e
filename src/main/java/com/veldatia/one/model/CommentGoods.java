/*
 * One ordered goods item to comment on, with its price kept as a string.
 */
package com.veldatia.one.model;

public class CommentGoods {
    public int    goods_order_item_id;
    public int    goods_id;
    public int    quantity;
    public String goods_name;
    public String base_price;
    public String photo_url;
    public String slug;
}
