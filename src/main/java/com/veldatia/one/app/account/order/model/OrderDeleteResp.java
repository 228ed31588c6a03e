/*
 * Result of deleting an order: a numeric success code and a message.
 */
package com.veldatia.one.app.account.order.model;

public class OrderDeleteResp {
    public int success;
    public String message;
}
