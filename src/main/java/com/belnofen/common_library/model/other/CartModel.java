/*
 * Summarizes a cart: CartHouse groups in list, showcases in ads, a text total price, an int
 * free-shipping threshold, and a float bonus amount with its text.
 */
package com.belnofen.common_library.model.other;

import com.belnofen.common_library.model.shop.Showcase;

import java.util.List;

public class CartModel {

    /**
     * patch_goods_url : /mall/patch_goods?cart_goods_ids%5b%5d=593673
     * total_price : ￥8.90
     * free_shipping_price : 10000
     * bonus_amount : 0.0
     * bonus_info : 暂无秒币抵扣
     * ads : []
     */

    public String           patch_goods_url;
    public String           total_price;
    public int              free_shipping_price;
    public float            bonus_amount;
    public String           bonus_info;
    public List<CartHouse>  list;
    public List<Showcase>   ads;
}
