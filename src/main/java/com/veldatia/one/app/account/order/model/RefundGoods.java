/*
 * Return-goods record: the user's shipment details plus the receiver, address and phone that goods
 * are returned to.
 */
package com.veldatia.one.app.account.order.model;

public class RefundGoods {

    public String shipment_crop;
    public String shipment_no;
    public String state_text;
    public String order_no;
    public String refund_amount;
    public String reason;

    public boolean need_shipment_info;
    public String boohee_receiver;
    public String boohee_address;
    public String boohee_phone;
    public String tip;
}
