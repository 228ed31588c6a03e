/*
 * Empty model class for refund detail events, with no fields.
 */
package com.veldatia.one.app.account.order.model;

public class EventRefundDetail {
}
