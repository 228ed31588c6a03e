package com.veldatia.one.event;

/**
 * Posted when the web page on screen should reload.
 */
public class RefreshWebEvent {
}
