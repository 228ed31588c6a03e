/*
 * A single public url string with no logic around it.
 */
package com.veldatia.one.model;

/**
 * 银联支付的交易流水号
 */
public class PayTn {
    public String url;
}
