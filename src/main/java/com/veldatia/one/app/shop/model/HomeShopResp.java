/*
 * Shop home payload: entry sections and goods sections, plus time, label and colour strings.
 */
package com.veldatia.one.app.shop.model;

import java.util.List;

public class HomeShopResp {
    public String current_time;
    public String goods_lable;
    public String background_color;
    public int id;
    public List<ShopEntriesBean> entries;
    public List<GoodsResp> goods;
}
