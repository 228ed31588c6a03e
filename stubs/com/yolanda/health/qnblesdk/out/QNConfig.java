// Stand-in for the QN scale SDK's QNConfig: scan settings (report each scale once, also with its screen off, no automatic stop).
package com.yolanda.health.qnblesdk.out;

public class QNConfig {

    private boolean allowDuplicates;
    private boolean onlyScreenOn;
    private int duration;

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public boolean isOnlyScreenOn() {
        return onlyScreenOn;
    }

    /** Scan length in ms; 0 scans until stopped. */
    public int getDuration() {
        return duration;
    }
}
