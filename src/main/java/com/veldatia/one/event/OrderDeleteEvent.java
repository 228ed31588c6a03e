package com.veldatia.one.event;

/**
 * Posted after an order was deleted.
 */
public class OrderDeleteEvent {
}
