// Stand-in for the Getui GS SDK's HttpSender: a POST to the named server through GtHttpClient (null when no server answers).
package com.getui.gs.ias.util;

import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.server.ServerManager;

import java.util.HashMap;
import java.util.Map;

public class HttpSender {

    public static byte[] post(String urlFormat, String serverName, byte[] body, Map<String, String> headers) {
        String server = ServerManager.getServer(serverName);
        if (server == null) {
            return null;
        }
        try {
            Request request = new Request.Builder().method("POST").body(body)
                    .headers(headers == null ? new HashMap<String, String>() : headers)
                    .url(String.format(urlFormat, server)).build();
            return GtHttpClient.getDefaultInstance().newCall(request).execute().getBody();
        } catch (Exception e) {
            TraceLogger.error(e);
            return null;
        }
    }
}
