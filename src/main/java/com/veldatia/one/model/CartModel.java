/*
 * Whole cart with its sections in list, plus ads, totals and bonus data; total_price is a string
 * while bonus_amount is a float.
 */
package com.veldatia.one.model;

import java.util.List;
import com.belnofen.common_library.model.shop.Showcase;

public class CartModel {
    public float bonus_amount;
    public String bonus_info;
    public int free_shipping_price;
    public List<CartHouse> list;
    public String total_price;
    public List<Showcase> ads;
    public String         patch_goods_url;
}
