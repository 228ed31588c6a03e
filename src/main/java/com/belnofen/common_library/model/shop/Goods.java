/*
 * One object gathers everything the goods detail shows: prices, sales counts, photos and video,
 * the refund policy, specs, reviews, the flash sale and other promotions, coupons, recommendations
 * and sale info. Prices and total_quantity are strings, while month_quantity is an int. The two
 * enums list known values, but type and state are plain Strings, so a match has to compare against
 * the enum constant's name().
 */
package com.belnofen.common_library.model.shop;

import com.belnofen.common_library.model.other.CouponProtosBean;
import com.veldatia.one.model.FormatModel;
import com.veldatia.one.model.GoodsComment;
import com.veldatia.one.model.GoodsFormat;
import com.veldatia.one.model.GoodsPromotion;
import com.veldatia.one.model.NoReasonRefundTipsBean;
import com.veldatia.one.model.Product;

import java.util.List;

/**
 * 商品详情
 */
public class Goods {

    /**
     * It has a single constant; since type is a String, a check compares it with SpecGoods.name().
     */
    public enum goods_type {
        SpecGoods
    }

    /**
     * The constants are lower case, so name() gives exactly on_sale or not_sale for comparing with
     * state.
     */
    public enum goods_state {
        on_sale, not_sale
    }

    public int                    id;
    public String                 type;
    public String                 slug;
    public String                 title;
    public String                 w_name;
    public String                 flag_name;
    public String                 description;
    public String                 unit_name;
    public String                 state;
    public String                 state_text;
    public String                 base_price;
    public String                 market_price;
    public String                 vip_price;
    public boolean                open_vip_price;
    public String                 total_quantity;
    public int                    month_quantity;
    public String                 thumb_photo_url;
    public String                 big_photo_url;
    public List<String>           square_photo_urls;
    public String                 video_url;
    public String                 video_cover_url;
    public boolean                is_no_reason_refund;
    public NoReasonRefundTipsBean no_reason_refund_tips;
    public boolean                is_card_showable;
    public boolean                show_commission;
    public List<GoodsFormat>      specs;
    public List<FormatModel>      chosen_specs;
    public GoodsComment           goods_comment;
    public Promotion              flash_sale;
    public List<GoodsPromotion>   promotions;
    public CouponProtosBean       coupon_protos;
    public List<Product>          recommends;
    public SaleInfoRsp            sale_info;

    /**
     * Returns show_commission unchanged, which is false when the reply leaves it out.
     */
    public boolean isShowCommission() {
        return show_commission;
    }
}
