/*
 * Carries a full order as received: state, prices, address, coupon, balance, refund details and
 * item blocks. The string constants are the state values that state is compared with, and
 * isInitial tests for the first of them.
 */
package com.veldatia.one.model;

import android.text.TextUtils;

import java.util.List;
import com.belnofen.common_library.model.shop.Coupon;

public class OrderDetailModel {

    /**
     * Lowercase state names; comparisons are exact, so a value with different case matches none of
     * them.
     */
    public static final String INITIAL = "initial";
    public static final String PAYED = "payed";
    public static final String PART_SENT = "part_sent";
    public static final String SENT = "sent";
    public static final String FINISHED = "finished";
    public static final String EXPIRED = "expired";
    public static final String CANCELED = "canceled";
    public static final String REFUND = "refund";

    public int id;
    public boolean can_refund;
    public boolean can_be_hide;
    public String created_at;
    // 未支付订单的过期时间
    public String expired_at;
    public String note;
    public String order_no;
    /**
     * 1 初始, 2 待发货,3 部分发货, 4 已发货,5 已完成,6 已过期,7 已取消,8 退款中
     */
    public String state;//'initial', 'payed', 'part_sent', 'sent', 'finished', 'expired', #已完成
    public String type;//'phoned', #电话订单
    public String state_text;
    /**
     * Each element is one block of goods with its own shipped and unshipped lists.
     */
    public List<OrderDetailBean> items;
    public float price;  //总价
    public float goods_price;
    public float carriage;
    public String address_city;
    public String address_district;
    public String address_province;
    public String address_street;
    public String address_zipcode;
    public String cellphone;
    public String real_name;
    public int goods_count;
    public int shipment_count;
    public Coupon coupon;
    public float bonus_amount;
    public String bonus_info;
    /**
     * This amount is a double while the others are floats, so arithmetic that mixes them is done
     * in double.
     */
    public double used_balance;
    public boolean has_refund;
    public int refund_application_id;

    /**
     * TextUtils.equals gives false when state is null and true only for exactly initial; payed,
     * for example, gives false.
     */
    public boolean isInitial() {
        return TextUtils.equals(INITIAL, state);
    }
}
