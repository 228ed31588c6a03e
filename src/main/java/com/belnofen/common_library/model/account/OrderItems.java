/*
 * Pairs goods with its quantity; base_price is kept as a string.
 */
package com.belnofen.common_library.model.account;

import com.belnofen.common_library.model.shop.Goods;

/**
 * 订单里的一件商品
 */
public class OrderItems {
    public int   id;
    public int   quantity;
    public String base_price;
    public Goods goods;
}
