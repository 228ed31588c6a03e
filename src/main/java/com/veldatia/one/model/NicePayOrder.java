/*
 * Wraps an order made for payment, giving its id and a success URL.
 */
package com.veldatia.one.model;

public class NicePayOrder {

    public OrderBean order;

    public static class OrderBean {

        public int id;
        public String suc_url;
    }
}
