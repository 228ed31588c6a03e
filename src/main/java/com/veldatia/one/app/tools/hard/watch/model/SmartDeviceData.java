/*
 * Describes one device by identity, name, type, sync flag and state string.
 */
package com.veldatia.one.app.tools.hard.watch.model;

public class SmartDeviceData {
    public String device_identity;
    public String name;
    public String device_type;
    public boolean enable_sync;
    public String state;
}
