/*
 * Holds the data a checkout screen edits: goods blocks, coupons, delivery date and duration
 * choices, balance and bonus figures, and refund tips. isCanUseWallet turns the balance into a yes
 * or no.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.shop.NoReasonRefundTips;

import java.util.List;
import com.belnofen.common_library.model.shop.Coupon;

public class OrderEditModel {

    public float carriage;
    public float order_carriage;
    public float goods_price;
    public int total_count;
    /**
     * Each element is a separate goods block with its own carriage and item count.
     */
    public List<OrderEditBean> items;
    public List<Coupon> coupons;
    public List<Coupon> shipping_coupons;
    //是否需要实名验证
    public boolean need_id_card;
    //默认期望送达日期
    public String default_delivery_date;
    //允许选择的范围
    public List<String> delivery_date_range;
    //默认超期时长
    public String default_delay_duration;
    //允许选择的超期时长范围
    public List<Integer> duration_range;
    // 提示内容
    public String order_show_or_currency_tips;
    //总价
    public float price;
    //是否使用余额抵换 非0可以使用余额
    public double usable_balance;
    //使用余额的文字信息
    public String bonus_info;
    //使用余额抵换的金额  根据此数额显示使用余额抵换的金额 非0则显示
    public float bonus_amount;
    // 是否默认微信支付
    public boolean is_default_wx_pay;
    // 可用的专享特权
    public boolean can_apply_member_promotion;
    public String used_benefit_id;
    public List<Coupon> used_coupon;
    //无需审核退款配置
    public NoReasonRefundTips no_reason_refund_tips;

    /**
     * Any non-zero balance counts, negative ones too: 0.0 gives false and 12.5 gives true.
     */
    public boolean isCanUseWallet() {
        return usable_balance != 0;
    }
}
