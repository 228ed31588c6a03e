package com.veldatia.one.event;

/**
 * Posted when the day's diet and sport records should reload.
 */
public class RefreshDietSportEvent {
}
