package com.veldatia.one.event;

/**
 * Posted after the receipt of an order was confirmed.
 */
public class OrderFinishEvent {
}
