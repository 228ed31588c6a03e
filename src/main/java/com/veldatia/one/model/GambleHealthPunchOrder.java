/*
 * Order result holding an order id, an out trade number and a URL.
 */
package com.veldatia.one.model;

public class GambleHealthPunchOrder {

    public int order_id;
    public String out_trade_no;
    public String url;
}
