/*
 * can_check tells whether the item may be ticked, and is_checked whether it is ticked; id and
 * goods_id are separate ints.
 */
package com.belnofen.common_library.model.shop.shop_cart;

/**
 * 一件可换购的商品；不可选时 need_amount_dsec 说明还差多少
 */
public class RedeemGoods {
    public int     id;
    public int     goods_id;
    public String  title;
    public String  thumb_p;
    public String  base_price;
    public String  market_price;
    public int     quantity;
    public boolean can_check;
    public boolean is_checked;
    public String  need_amount_dsec;
}
