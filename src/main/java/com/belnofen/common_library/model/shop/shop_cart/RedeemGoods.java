package com.belnofen.common_library.model.shop.shop_cart;

public class RedeemGoods {
    public String thumb_p;
    public String base_price;
    public String market_price;
    public String quantity;
    public String title;
    public boolean can_check;
    public boolean is_checked;
    public boolean need_amount_dsec;
    public int id;
}
