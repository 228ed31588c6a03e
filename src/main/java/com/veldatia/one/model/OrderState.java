/*
 * Counts orders by state, plus coupon and total counts, with fields named after most of the order
 * state values.
 */
package com.veldatia.one.model;

public class OrderState {

    public int coupon_count;
    public int total_count;
    public int initial;
    public int part_sent;
    public int payed;
    public int canceled;
    public int expired;
    public int to_comment;
    public int sent;
    public int finished;
}
