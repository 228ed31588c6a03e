package com.veldatia.one.event;

/**
 * Posted after the receipt of goods was confirmed.
 */
public class ReceiveGoodsEvent {
}
