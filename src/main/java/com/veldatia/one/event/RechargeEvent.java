package com.veldatia.one.event;

/**
 * Posted when a recharge payment ended.
 */
public class RechargeEvent {
}
