/*
 * Describes one goods block: id, title, type, background image, display attributes in a nested
 * bean, and the list of goods details it shows.
 */
package com.veldatia.one.app.shop.entity;

import com.veldatia.boohee_shop.shop_cart.entity.GoodsDetailResp;

import java.util.ArrayList;

public class GoodsResp {
    public int id;
    public String title;
    public String type;//类型
    public String background_image;//图片
    public GoodsRespDataBean data;
    public ArrayList<GoodsDetailResp> list;

    public static class GoodsRespDataBean {
        public String photo_size;//图片大小
        public String labels;//商品标签
        public String tag_name;//样式
        public String tag_desc;//标签

    }
}
