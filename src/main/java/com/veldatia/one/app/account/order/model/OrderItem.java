/*
 * One line of an order: title, quantity, thumbnail and base price.
 */
package com.veldatia.one.app.account.order.model;

public class OrderItem {
    public String title;
    public String quantity;
    public String thumb_p;
    public String base_price;
}
