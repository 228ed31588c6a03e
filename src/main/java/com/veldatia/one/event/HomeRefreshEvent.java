package com.veldatia.one.event;

/**
 * Posted when the home page should be rebuilt.
 */
public class HomeRefreshEvent {
}
