package com.veldatia.one.event;

/**
 * Posted when the period record changed.
 */
public class PeriodEvent {
}
