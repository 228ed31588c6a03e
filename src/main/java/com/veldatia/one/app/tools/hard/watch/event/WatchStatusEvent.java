/*
 * Carries a single isConnect flag, which starts false.
 */
package com.veldatia.one.app.tools.hard.watch.event;

public class WatchStatusEvent {
    public boolean isConnect = false;
}
