/*
 * Holds a coupon section: type, title, tags, and action, a list of coupon entries. Each ActionBean
 * keeps amounts, dates, rate and state as strings; only id is an int.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class CouponProtosBean {
    public String type;
    public String title; // 我的优惠券
    public List<ActionBean> action;
    public List<String> tags;

    public static class ActionBean {
        public int    id; // 用户优惠券id，使用时用这个
        public String title; // 新人立减80
        public String description;
        public String amount; // 折扣金额
        public String started_at; // 开始时间
        public String expired_at; // 过期时间
        public String duration;
        public String state; // 优惠券状态
        public String discount_rate; // 20折
        public String purpose;
    }
}
