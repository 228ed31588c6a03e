package com.veldatia.one.event;

/**
 * Posted when the day's diet or sport records changed.
 */
public class DietAndSportChangedEvent {
}
