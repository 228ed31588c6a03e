/*
 * Sends GET, POST, PUT and DELETE requests to the bingo host and queues them through
 * RequestManager. Each verb passes its parameters through putBaseParams, which this class inherits
 * from BaseJsonRequest. GET folds the parameters into the query string, and the other verbs send
 * them as the body. The request URLs are built from the bare host. getHostWithHttp and
 * getAbsoluteUrl give full http URLs for callers that need them. getHeaders sets the host header
 * to the environment's host name.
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

public class BingoClient extends BaseJsonRequest {
    public static final String PRODUCTION = "bingo.vendor.example";
    public static final String QA = "bingo.vendor-qa.example";

    public BingoClient(int method, String url, JsonParams jsonParams,
                       JsonCallback callback) {
        super(method, url, jsonParams, callback, callback);
    }

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    public static String getHostWithHttp() {
        // Only the scheme is added, with no port and no trailing slash.
        return "http://" + getHost();
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return getHostWithHttp() + relativeUrl;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null header map from the superclass is returned without the host entry.
        if (headers != null) {
            headers.put("host", getHost());
        }
        return headers;
    }

    /**
     * Delegates with null params, so the request depends on putBaseParams handling null.
     */
    public static void get(String urlDesc, JsonCallback callback, final Context context) {
        get(urlDesc, null, callback, context);
    }

    public static void get(final String urlDesc, final JsonParams jsonParams, JsonCallback callback,
                           final Context context) {
        // GET sends no body; every parameter goes into the URL query string.
        BingoClient request = new BingoClient(Request.Method.GET,
                getUrlWithQueryString(getHost() + urlDesc, putBaseParams(jsonParams)),
                null,
                callback);
        RequestManager.addRequest(request, context);
    }

    public static void post(String urlDesc, JsonParams jsonParams, JsonCallback callback,
                            final Context context) {
        // POST, PUT and DELETE differ only in the method constant; each one sends putBaseParams
        // output as its body.
        BingoClient request = new BingoClient(Request.Method.POST, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }

    public static void put(String urlDesc, JsonParams jsonParams, JsonCallback callback,
                           final Context context) {
        BingoClient request = new BingoClient(Request.Method.PUT, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }

    public static void delete(String urlDesc, JsonParams jsonParams, JsonCallback callback,
                              final Context context) {
        BingoClient request = new BingoClient(Request.Method.DELETE, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }
}
