package com.veldatia.one.event;

/**
 * Posted when the timeline posts should reload.
 */
public class RefreshPostEvent {
}
