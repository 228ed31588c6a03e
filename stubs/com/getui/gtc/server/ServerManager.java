// Stand-in for the Getui GTC ServerManager: the servers each named service may use; the stand-in knows none, so nothing leaves the machine.
package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerManager {

    private static final Map<String, List<String>> servers = new HashMap<>();

    /** The current server for the name, or null when none is known. */
    public static synchronized String getServer(String name) {
        List<String> list = servers.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Drops a failing server; true when another one is left to try. */
    public static synchronized boolean switchServer(String name, String failed) {
        List<String> list = servers.get(name);
        if (list == null || !list.remove(failed)) {
            return false;
        }
        return !list.isEmpty();
    }

    /** Keeps a server that answered as the first choice. */
    public static synchronized void confirmServer(String name, String server) {
        List<String> list = servers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            servers.put(name, list);
        }
        list.remove(server);
        list.add(0, server);
    }
}
