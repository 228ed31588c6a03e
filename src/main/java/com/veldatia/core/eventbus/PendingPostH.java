/*
 * Pairs an event with the subscription it is to be delivered to; the next field lets such posts be
 * chained. Callers get instances only through obtainPendingPost, which reuses a released object
 * when the shared pool has one and otherwise allocates. releasePendingPost hands them back. The
 * pool is a static list guarded by its own monitor, so threads can obtain and release at the same
 * time.
 */
package com.veldatia.core.eventbus;

import java.util.ArrayList;
import java.util.List;

public class PendingPostH {

    private final static List<PendingPostH> pendingPostPool = new ArrayList<PendingPostH>();

    Object event;
    SubscriptionH subscription;
    /**
     * Link to the following post; obtain and release both reset it to null, so a reused object
     * never carries a stale chain.
     */
    PendingPostH next;

    private PendingPostH(Object event, SubscriptionH subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    // 在一个对象池里面进行存储
    static PendingPostH obtainPendingPost(SubscriptionH subscription, Object event) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                // Removing the last element avoids shifting the ArrayList, so reuse costs constant
                // time.
                PendingPostH pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        // Allocation runs outside the lock because it touches no shared state.
        return new PendingPostH(event, subscription);
    }

    static void releasePendingPost(PendingPostH pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Don't let the pool grow indefinitely
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }

}
