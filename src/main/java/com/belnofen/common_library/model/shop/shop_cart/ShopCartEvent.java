package com.belnofen.common_library.model.shop.shop_cart;

public class ShopCartEvent {
    public String quantity;
    public int id;
    public String goodsId;
    public boolean isMark;
    public String allow_price;
    public int allow_id;
    public boolean isNeedReload;
}
