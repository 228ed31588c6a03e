/*
 * Posts to the messenger host without changing the caller's parameters and queues the request
 * through RequestManager. Unlike the other clients, it adds no base parameters and no signature.
 * API_BIND and API_UNBIND are relative paths on this host. getHostWithHttp and getAbsoluteUrl give
 * full http URLs, and getHeaders adds a host header for the DEBUG-chosen host.
 */
package com.veldatia.one.http.client;

import com.veldatia.core.http.client.BaseJsonRequest;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;

import java.util.Map;

public class MessengerClient extends BaseJsonRequest {

    public static final String PRODUCTION = "messenger.vendor.example";
    public static final String QA = "messenger.vendor-qa.example";

    /**
     * Relative paths on this host, meant to be joined after the host by post or getAbsoluteUrl.
     */
    public static final String API_BIND = "/api/v1/devices/android_dove_connect";
    public static final String API_UNBIND = "/api/v1/devices/android_dove_disconnect";

    public MessengerClient(int method, String url, JsonParams jsonParams, JsonCallback callback) {
        super(method, url, jsonParams, callback, callback);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null header map is returned as it is.
        if (headers != null) {
            headers.put("host", getHost());
        }
        return headers;
    }

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    public static String getHostWithHttp() {
        return "http://" + getHost();
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return getHostWithHttp() + relativeUrl;
    }


    public static void post(String urlDesc, JsonParams jsonParams, JsonCallback callback,
            Context context) {
        MessengerClient request =
                new MessengerClient(Request.Method.POST, getHost() + urlDesc, jsonParams, callback);
        RequestManager.addRequest(request, context);
    }

}
