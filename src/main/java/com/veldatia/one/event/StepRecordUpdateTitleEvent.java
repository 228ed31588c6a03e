package com.veldatia.one.event;

/**
 * The title the step record screen should show.
 */
public class StepRecordUpdateTitleEvent {
    public String title;

    public StepRecordUpdateTitleEvent(String title) {
        this.title = title;
    }
}
