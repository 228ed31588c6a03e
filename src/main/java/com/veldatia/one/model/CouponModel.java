/*
 * Coupon page data: a list of ads, prepaid and flow notes, one announcement and a list of records,
 * each in its own nested static class.
 */
package com.veldatia.one.model;

import java.util.List;

public class CouponModel {

    public List<AdvertisementBean> ads;
    public PrepaidBean           prepaid;
    public FlowBean              flow;
    public AnnouncementBean      announcement;
    public List<RecordsBean>     records;

    /**
     * Ad entry with a priority int; this class does not sort by it.
     */
    public static class AdvertisementBean {
        public int    id;
        public String url;
        public String pic_url;
        public String title;
        public int    priority;
    }

    /**
     * PrepaidBean and FlowBean have identical string fields but are separate types.
     */
    public static class PrepaidBean {
        public String notes;
        public String deduction;
    }

    public static class FlowBean {
        public String notes;
        public String deduction;
    }

    public static class AnnouncementBean {
        public int    id;
        public String title;
        public String url;
    }

    /**
     * One redeemable record; amounts, counts and fees are ints, while price, start_on and show_on
     * are strings and has_redeemed is a flag.
     */
    public static class RecordsBean {
        public boolean has_redeemed;
        public String  banner_url;
        public String  banner_content;
        public String  start_on;
        public int     continuous_checkin_count_require;
        public int     cut_amount;
        public int     restrictions;
        public int     kind;
        public int     total_count;
        public int     remain_count;
        public int     display_order;
        public int     redemption_fee;
        public int     remain_time;
        public int     id;
        public String  name;
        public String  external_url;
        public String  show_on;
        public String  price;
        public int     status;
        public int     package_count;
        public int     coupon_id;
    }
}
