package com.belnofen.common_library.model.shop.shop_cart;

public class ScGiftBean {
    public String quantity;
    public String market_price;
    public String base_price;
    public String title;
    public String thumb_p;
    public int goods_id;
}
