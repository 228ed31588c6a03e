package com.veldatia.one.event;

/**
 * Posted after a health habit is checked in, added or changed.
 */
public class HealthHabitRecordChangeEvent {
}
