package com.veldatia.one.event;

/**
 * Posted when the order list should reload.
 */
public class OrderRefreshEvent {
}
