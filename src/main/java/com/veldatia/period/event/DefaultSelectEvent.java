package com.veldatia.period.event;

/**
 * Posted on the EventBus; the screens that subscribe reload their data.
 */
public class DefaultSelectEvent {
}
