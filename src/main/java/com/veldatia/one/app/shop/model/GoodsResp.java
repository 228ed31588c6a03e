/*
 * Public-field model of one goods section: identity, title, type, background image, a label and
 * photo-size data block, and its GoodsDetailResp items.
 */
package com.veldatia.one.app.shop.model;

import com.veldatia.boohee_shop.shop_cart.entity.GoodsDetailResp;

import java.util.ArrayList;

public class GoodsResp {
    public String                     background_image;
    public GoodsRespDataBean          data;
    public int                        id;
    public String                     title;
    public String                     type;
    public ArrayList<GoodsDetailResp> list;

    public static class GoodsRespDataBean {
        public String labels;
        public String photo_size;
    }
}
