/*
 * Pairs the goods of one group with the promotions that apply to them.
 */
package com.belnofen.common_library.model.shop.shop_cart;

import com.veldatia.one.model.CartGoodsBean;

import java.util.List;

/**
 * 购物车里同一组促销下的商品
 */
public class ScGoodsBean {
    public List<CartGoodsBean>   goods_items;
    public List<ScFullPromotion> promotions;
}
