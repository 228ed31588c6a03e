package com.veldatia.core.eventbus;

public class BHCommonEvent {

    /**
     * Public and mutable; stays null until a caller sets it.
     */
    public String event;

    public BHCommonEvent() {
        super();
    }
}
