/*
 * Refund settings for an order: selectable refund options, a protocol link and earlier refunds
 * with their state and amount.
 */
package com.veldatia.one.app.account.order.model;

import java.util.List;

public class RefundConfig   {
    public List<OptionsBean> options;
    public String refund_protocol_url;
    public List<RefundBean> refunds;

    public static class OptionsBean  {
        public String type;
        public String title;
        public String desc;
        public String icon_url;
        /**
         * When false, the option is unavailable for this order.
         */
        public boolean enable;
    }

    public static class RefundBean {
        public int id;
        public String created_at;
        public String state;
        public String refund_amount;
    }
}
