package com.belnofen.common_library.model.shop.shop_cart;

import java.util.List;

public class RedeemGoodsResp {
    public List<Object> goods_list;
    public boolean can_check_count;
    public int checked_count;
}
