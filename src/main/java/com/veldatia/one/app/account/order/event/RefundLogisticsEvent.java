/*
 * Marker event for refund logistics that carries no fields.
 */
package com.veldatia.one.app.account.order.event;

public class RefundLogisticsEvent {
}
