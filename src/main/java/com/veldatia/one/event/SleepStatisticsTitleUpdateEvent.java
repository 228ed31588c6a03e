package com.veldatia.one.event;

/**
 * The title the sleep statistics screen should show.
 */
public class SleepStatisticsTitleUpdateEvent {
    public String title;

    public SleepStatisticsTitleUpdateEvent(String title) {
        this.title = title;
    }
}
