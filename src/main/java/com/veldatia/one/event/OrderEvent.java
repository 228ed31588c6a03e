package com.veldatia.one.event;

/**
 * Posted when an order changed, so the order list reloads.
 */
public class OrderEvent {
}
