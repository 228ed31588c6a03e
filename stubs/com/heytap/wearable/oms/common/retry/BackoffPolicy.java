// Stand-in for the wearable OMS SDK's BackoffPolicy: exponential retry delays from initial to max ms, each randomised by +/- the jitter fraction.
package com.heytap.wearable.oms.common.retry;

import java.util.Random;

public class BackoffPolicy {

    private final long initial;
    private final long max;
    private final double jitter;
    private final Random random = new Random();
    private long next;

    public BackoffPolicy(long initialMs, long maxMs, double jitter) {
        this.initial = initialMs;
        this.max = maxMs;
        this.jitter = jitter;
        this.next = initialMs;
    }

    public synchronized long nextDelay() {
        long base = next;
        next = Math.min(max, next * 2);
        double spread = base * jitter;
        return Math.max(0, Math.round(base - spread + random.nextDouble() * 2 * spread));
    }

    public synchronized void reset() {
        next = initial;
    }
}
