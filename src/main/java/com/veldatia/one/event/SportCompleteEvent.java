package com.veldatia.one.event;

/**
 * Posted after a sport plan was completed.
 */
public class SportCompleteEvent {
}
