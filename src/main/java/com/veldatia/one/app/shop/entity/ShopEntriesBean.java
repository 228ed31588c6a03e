/*
 * Models one block of the shop home page as the server sends it, with every block kind sharing
 * this single shape; which lists and nested beans are filled depends on the block. Recommend reads
 * its image size from a width-x-height string and falls back to fixed defaults. The margin getters
 * fall back to a value the caller passes when the block has no data bean.
 */
package com.veldatia.one.app.shop.entity;

import android.text.TextUtils;

import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean;

import java.util.ArrayList;
import java.util.List;

public class ShopEntriesBean {

    public String background_image;
    public String title;
    public String goods_state;
    public String goods_title;
    public String goods_url;
    public String type;
    public int id;
    public SingleGoods single_goods;
    public DataBean data;

    public ArrayList<Recommend> recommends;
    public ArrayList<Goods> goods;
    public ArrayList<ShopListBean> list;
    public List<NewbieListGoodsBean> newbie_list_goods;
    public List<MemberGiftPromotionsBean> member_gift_promotions;
    public List<CouponProtosBean> coupon_protos;
    public ArrayList<ShopListBean> plugin_list;


    public static class Recommend {
        /**
         * Package-private; expected as width and height joined by 'x', for example "300x120".
         */
        String photo_size;
        public String image;
        public String url;
        public String title;

        /**
         * Returns the part before the first 'x': "300x120" gives 300, and null or empty gives 147.
         * A non-numeric part makes Integer.valueOf throw NumberFormatException.
         */
        public int getWidth() {
            if (TextUtils.isEmpty(photo_size)) {
                return 147;
            }
            String[] datas = photo_size.split("x");
            // Guards an empty split result, which String.split returns when photo_size holds
            // nothing but 'x' characters.
            if (datas.length > 0) {
                return Integer.valueOf(datas[0]);
            }
            return 147;
        }

        /**
         * Returns the part after the first 'x': "300x120" gives 120, while "300" splits into one
         * part and so gives 66.
         */
        public int getHeight() {
            if (TextUtils.isEmpty(photo_size)) {
                return 66;
            }
            String[] datas = photo_size.split("x");
            if (datas.length > 1) {
                return Integer.valueOf(datas[1]);
            }
            return 66;
        }
    }

    public static class Goods {
        public String desc;
        public String base_price;
        public String image;
        public String market_price;
        public String id;
        public String expire_at;

    }


    public static class SingleGoods {
        public String image_url;
        public String desc;
        public String price;
        public String name;
        public String id;
        public String badge;
    }

    /**
     * Display settings for a block; margin_top and margin_bottom feed getMarginTop and
     * getMarginBottom.
     */
    public static class DataBean {
        public String open_at;
        public String countdown_at;
        public int style_version;
        public String to_show_link;
        public String current_time;
        public String labels;
        public String photo_size;
        public String expired_at;
        public String title;
        public String title_photo_url;
        public String background_color;
        public String receive_url;
        public int margin_bottom;
        public String icon_photo_url;
        public String category;
        public String intro;
        public String more_url;
        public String received_url;
        public String unreceived_url;
        public boolean is_getable;
        public String member_gift_tag;
        public String newbie_intro;
        public int margin_top;
        public boolean is_single_line;
    }

    /** The block's top margin (dp) as the server set it, or the given one when it sent no data. */
    public int getMarginTop(int defaultMargin) {
        return data == null ? defaultMargin : data.margin_top;
    }

    /**
     * Same rule as getMarginTop: the default applies only when data is null, so a data bean
     * without a margin yields the int default 0.
     */
    public int getMarginBottom(int defaultMargin) {
        return data == null ? defaultMargin : data.margin_bottom;
    }

    public static class NewbieListGoodsBean {
        public String base_price;
        public String big_photo_url;
        public String tag;
        public String market_price;
        public int id;
        public String short_name;
    }

    public static class MemberGiftPromotionsBean {
        public String image;
    }

    /**
     * Amounts stay strings; discount_rate may be empty, as the sample above shows.
     */
    public static class CouponProtosBean {
        /**
         * purpose : 新人
         * amount : 5
         * discount_rate :
         * order_amount : 10.00
         * title : 优惠券
         */

        public String purpose;
        public String amount;
        public String discount_rate;
        public String order_amount;
        public String title;
    }
}
