/*
 * Holds an order's trade number, url and int order id.
 */
package com.belnofen.common_library.model.other;

public class GambleHealthPunchOrder {
    public String out_trade_no;
    public String url;
    public int order_id;
}
