/*
 * Refund application as shown to the user: state, amounts, reason, items and return-goods
 * instructions. The two booleans decide whether goods must be sent back and whether shipment
 * details are needed.
 */
package com.veldatia.one.app.account.order.model;

import java.util.ArrayList;
import java.util.List;

public class RefundApplications {
    public String order_no;
    //"待卖家审核："
    public String state_text;
    public String state;

    public String refund_amount;
    public String refund_amount_note;
    public String reason;

    public String note;
    /**
     * Starts as an empty list, so reading it is safe when no items are assigned.
     */
    public List<OrderItem> items=new ArrayList<>();


    //是否需要退货
    public boolean need_return_goods;

    //是否需要运单信息
    public boolean need_shipment_info;

    //退货信息
    public String[] return_goods_tips;

    public String expired_at;
    public String started_at;

    public String tips;


}
