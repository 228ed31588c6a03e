/*
 * A plain data holder with two public string fields and an empty constructor.
 */
package com.veldatia.one.shop.model;

public class ShopReceipt {
    public String boohee_protocol;
    public String jump_url;

    public ShopReceipt() {
    }
}
