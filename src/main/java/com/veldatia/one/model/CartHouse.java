/*
 * Groups goods, gift items and promotions under one named, coded section with its own checked and
 * deleted flags.
 */
package com.veldatia.one.model;

import java.util.List;

public class CartHouse {
    public String w_name;
    public String w_code;
    public boolean checked;
    public boolean deleted;
    public List<CartGoodsBean> goods_items;
    public List<CartGoodsBean> gift_items;
    public List<PromotionBean> promotions;
}
