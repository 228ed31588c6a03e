/*
 * Keeps only the id, title and thumbnail, with no price or quantity.
 */
package com.belnofen.common_library.model.shop.shop_cart;

/**
 * 失效（不可售）的购物车商品
 */
public class ScInvalidBean {
    public int    goods_id;
    public String title;
    public String thumb_p;
}
