/*
 * Response to confirming scale receipt; success is a string.
 */
package com.veldatia.one.app.account.order.model;

public class ReceiveScaleResp {
    public String success;
}
