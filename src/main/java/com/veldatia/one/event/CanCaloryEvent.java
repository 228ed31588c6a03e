package com.veldatia.one.event;

/**
 * The calories the user can still eat today.
 */
public class CanCaloryEvent {
    private int calory;

    public int getCalory() {
        return calory;
    }

    public CanCaloryEvent setCalory(int calory) {
        this.calory = calory;
        return this;
    }
}
