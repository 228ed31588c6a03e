/*
 * The prices are strings, while goods_id and quantity are ints.
 */
package com.belnofen.common_library.model.shop.shop_cart;

/**
 * 赠品
 */
public class ScGiftBean {
    public int    goods_id;
    public String title;
    public String thumb_p;
    public int    quantity;
    public String base_price;
    public String market_price;
}
