package com.belnofen.common_library.model.shop.shop_cart;

import java.util.List;

public class ShopCartResp {
    public List<Object> ads;
    public String list;
    public String patch_goods_url;
    public String total_price;
    public String free_shipping_price;
    public String full_promotion;
    public String unsale_list;
    public String coupons;
    public String used_coupon;
    public String bonus_info;
    public int used_benefit_id;
}
