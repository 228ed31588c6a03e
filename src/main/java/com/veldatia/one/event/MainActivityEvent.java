package com.veldatia.one.event;

/**
 * Posted when the main screen should return to its first tab.
 */
public class MainActivityEvent {
}
