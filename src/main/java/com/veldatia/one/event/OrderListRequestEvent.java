package com.veldatia.one.event;

/**
 * Posted when the order list should request its data again.
 */
public class OrderListRequestEvent {
}
