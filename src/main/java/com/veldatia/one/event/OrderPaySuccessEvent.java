package com.veldatia.one.event;

/**
 * Posted when the web pay flow reports a paid order.
 */
public class OrderPaySuccessEvent {
}
