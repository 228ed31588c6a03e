/*
 * Bundles four strings defaulting to empty and an isLogin flag defaulting to false.
 */
package com.veldatia.one.app.tools.hard.watch.event;

public class ScanDataEvent {
    public String name = "";
    public String type = "";
    public String content = "";
    public String token = "";
    public boolean isLogin = false;
}
