package com.veldatia.one.event;

/**
 * Posted when the order detail should reload.
 */
public class RefreshOrderEvent {
}
