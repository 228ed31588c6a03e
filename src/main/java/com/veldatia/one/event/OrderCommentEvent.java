package com.veldatia.one.event;

/**
 * Posted after an order was commented.
 */
public class OrderCommentEvent {
}
