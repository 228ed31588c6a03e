package com.veldatia.one.event;

/**
 * Names the timeline post the user came back from, so its row can refresh.
 */
public class ClickTimelineEvent {
    public long postId;
}
