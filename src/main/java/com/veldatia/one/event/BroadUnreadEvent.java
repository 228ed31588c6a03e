package com.veldatia.one.event;

/**
 * The number of unread broadcasts; -1 after they were all read.
 */
public class BroadUnreadEvent {
    public int count;
}
