/*
 * Holds one order id; the setter returns this, so it can be chained onto creation.
 */
package com.veldatia.one.event;

public class DuShouPayEvent {

    /**
     * orderId : 1
     */

    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public DuShouPayEvent setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }
}
