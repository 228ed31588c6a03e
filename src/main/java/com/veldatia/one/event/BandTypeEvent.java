package com.veldatia.one.event;

/**
 * The source the step counts now come from.
 */
public class BandTypeEvent {
    public String bandType;
}
