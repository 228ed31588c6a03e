/*
 * One reply holds the whole cart. list groups goods under their promotions, unsale_list keeps
 * unavailable goods apart, and coupons sits beside used_coupon, the coupon applied. total_price is
 * text, while free_shipping_price is an int.
 */
package com.belnofen.common_library.model.shop.shop_cart;

import com.belnofen.common_library.model.shop.Coupon;
import com.belnofen.common_library.model.shop.Showcase;

import java.util.List;

/**
 * 购物车：按促销分组的商品、失效商品、满减满赠、赠品、优惠券和合计
 */
public class ShopCartResp {
    public List<Showcase>        ads;
    public List<ScGoodsBean>     list;
    public List<ScInvalidBean>   unsale_list;
    public List<ScFullPromotion> full_promotion;
    public List<ScGiftBean>      gift_list;
    public boolean               can_apply_member_promotion;
    public List<Coupon>          coupons;
    public Coupon                used_coupon;
    public String                total_price;
    public int                   free_shipping_price;
    public String                bonus_info;
    public String                used_benefit_id;
    public String                patch_goods_url;
}
