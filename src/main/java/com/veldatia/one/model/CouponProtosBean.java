/*
 * Coupon group with a type, a title and string tags, holding a list of action entries.
 */
package com.veldatia.one.model;

import java.util.List;

public class CouponProtosBean {

    public String            type;
    public String            title;
    public List<String>      tags;
    public List<ActionBean> action;


    /**
     * One action; rate, amount, dates and duration are all kept as strings.
     */
    public static class ActionBean {
        public String discount_rate;
        public String amount;
        public int    id;
        public String description;
        public String title;

        public String started_at;
        public String expired_at;
        public String duration;
        public String purpose;
        public String state;
    }

}
