/*
 * Result of submitting a refund, with the new application's id.
 */
package com.veldatia.one.app.account.order.model;

public class RefundResultRsp {
    public int success;
    public int refund_application_id;
}
