package com.veldatia.one.event;

/**
 * Posted when a sport record detail changed.
 */
public class SportDetailEvent {
}
