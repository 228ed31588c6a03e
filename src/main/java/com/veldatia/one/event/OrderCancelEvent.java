package com.veldatia.one.event;

/**
 * Posted after an order was cancelled.
 */
public class OrderCancelEvent {
}
