package com.veldatia.one.event;

/**
 * Posted when the scale connection must be given up.
 */
public class UnRegisterScaleEvent {
}
