/*
 * Carries a device_identity string, which stays null until assigned.
 */
package com.veldatia.one.app.tools.hard.watch.event;

public class WatchLogoutEvent {
    public String device_identity;
}
