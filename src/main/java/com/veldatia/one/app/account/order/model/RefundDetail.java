/*
 * Data for the refund application form: refundable items with their maximum quantities, the refund
 * amount and its note, and the reason choices.
 */
package com.veldatia.one.app.account.order.model;

import java.util.List;

public class RefundDetail {

    public boolean select_all;
    public boolean check_all;
    public boolean is_refund_all;
    public String order_no;

    public List<ItemsBean> items;

    public String refund_amount;

    public String refund_amount_note;


    public List<String> reason_options;

    public static class ItemsBean {

        public int goods_id;
        public String title;
        /**
         * Upper bound for quantity; the user cannot refund more items than this.
         */
        public int max_quantity;
        public int item_id;
        public int quantity;
        public String refund_sum_price;
        public String thumb_p;
        /**
         * Per-item selection flag, used alongside the whole-order flags above.
         */
        public boolean check;
    }
}
