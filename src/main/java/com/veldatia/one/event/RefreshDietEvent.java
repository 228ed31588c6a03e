package com.veldatia.one.event;

/**
 * Posted after a food was recorded; record_from names the screen it was recorded from.
 */
public class RefreshDietEvent {
    public String record_from;
}
