package com.veldatia.one.event;

/**
 * Posted after an order was paid.
 */
public class OrderPaySuccess {
}
