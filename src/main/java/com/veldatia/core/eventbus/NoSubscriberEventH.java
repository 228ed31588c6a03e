package com.veldatia.core.eventbus;

public final class NoSubscriberEventH {

    /**
     * The {@link BHEventBus} instance to with the original event was posted to.
     */
    public final BHEventBus eventBus;

    /**
     * The original event that could not be delivered to any subscriber.
     */
    public final Object originalEvent;

    /**
     * Holds the bus and the event that reached no subscriber; both fields are final.
     */
    public NoSubscriberEventH(BHEventBus eventBus, Object originalEvent) {
        this.eventBus = eventBus;
        this.originalEvent = originalEvent;
    }
}
