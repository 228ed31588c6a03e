package com.veldatia.one.event;

/**
 * Posted when the sport records changed.
 */
public class SportRecordChangeEvent {
}
