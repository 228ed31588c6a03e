package com.veldatia.one.event;

/**
 * Posted when the scale binding success screen closes.
 */
public class ScaleStickyStateChangeEvent {
}
