/*
 * Carries one device_identity string, left null unless a sender sets it.
 */
package com.veldatia.one.app.tools.hard.watch.event;

public class UnbindWatchEvent {
    public String device_identity;
}
