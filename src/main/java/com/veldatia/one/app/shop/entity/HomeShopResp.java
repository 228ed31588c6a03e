/*
 * Models the shop home page: background color, fixed cart icon and link, server time, goods blocks
 * and entry blocks.
 */
package com.veldatia.one.app.shop.entity;

import java.util.List;

public class HomeShopResp {
    public int id;
    public String background_color;//背景
    public String page_fixed_icon;//购物车icon
    public String page_fixed_url;//购物车
    public String goods_lable;//商品图文
    public String current_time;
    public List<GoodsResp> goods;
    public List<ShopEntriesBean> entries;
}
