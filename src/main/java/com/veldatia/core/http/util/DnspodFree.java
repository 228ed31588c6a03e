package com.veldatia.core.http.util;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host to IP resolution with a cache of the answers, cleared when the API environment changes.
 */
public class DnspodFree {

    private static final ConcurrentHashMap<String, String> IP_CACHE = new ConcurrentHashMap<>();

    /**
     * The host's address, resolved once and then taken from the cache; null when it cannot be
     * resolved.
     */
    public static String getCachedIp(String host) {
        if (host == null) {
            return null;
        }
        String cached = IP_CACHE.get(host);
        if (cached != null) {
            return cached;
        }
        try {
            String ip = InetAddress.getByName(host).getHostAddress();
            IP_CACHE.put(host, ip);
            return ip;
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearIpCache() {
        IP_CACHE.clear();
    }
}
