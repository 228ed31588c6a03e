package com.veldatia.one.event;

/**
 * Posted after a coupon was exchanged.
 */
public class ExchangeCouponsSuccess {
}
