package com.veldatia.one.event;

/**
 * The number of unread messages, for the badges.
 */
public class MessageEvent {
    private int count;

    public int getCount() {
        return count;
    }

    public MessageEvent setCount(int count) {
        this.count = count;
        return this;
    }
}
