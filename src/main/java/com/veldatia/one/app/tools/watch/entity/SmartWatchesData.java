package com.veldatia.one.app.tools.watch.entity;

/**
 * One supported watch, by its display name.
 */
public class SmartWatchesData {
    public String name;
    public String device_identity;
    public boolean bind_status;
}
