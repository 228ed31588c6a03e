package com.belnofen.common_library.model.shop.shop_cart;

public class ScGoodsBean {
    public String goods_items;
    public String promotions;
}
