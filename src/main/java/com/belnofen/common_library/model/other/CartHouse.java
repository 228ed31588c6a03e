/*
 * Groups cart goods and gift items, both lists of the same goods type, with promotions; the
 * checked and deleted flags start false.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.one.model.CartGoodsBean;

import java.util.List;
import com.veldatia.one.model.PromotionBean;

public class CartHouse {
    public String                   w_name;
    public String                   w_code;
    public List<CartGoodsBean>      goods_items;
    public List<CartGoodsBean>      gift_items;
    public List<PromotionBean>      promotions;
    public boolean                  checked;
    public boolean                  deleted;
}
