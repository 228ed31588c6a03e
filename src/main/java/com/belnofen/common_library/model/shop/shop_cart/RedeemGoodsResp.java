/*
 * The server sends both counts; nothing here counts them from goods_list.
 */
package com.belnofen.common_library.model.shop.shop_cart;

import java.util.List;

/**
 * 可换购的商品，以及还能选几件、已选几件
 */
public class RedeemGoodsResp {
    public List<RedeemGoods> goods_list;
    public int               can_check_count;
    public int               checked_count;
}
