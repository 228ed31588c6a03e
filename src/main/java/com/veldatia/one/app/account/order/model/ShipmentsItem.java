/*
 * One shipment of an order: carrier name, number, tracking link, state and count.
 */
package com.veldatia.one.app.account.order.model;

public class ShipmentsItem {

    public String state;

    public String corp_url;

    public String corp_no;

    public long id;

    public int shipped_count;

    public String corp_name;
}
