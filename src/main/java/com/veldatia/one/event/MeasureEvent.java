package com.veldatia.one.event;

/**
 * Posted after a girth record or girth setting changed; isSetting marks a settings change.
 */
public class MeasureEvent {
    public boolean isSetting;
}
