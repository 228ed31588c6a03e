/*
 * Sends GET, POST, PUT and DELETE requests to the bingo host, with the http scheme written into
 * the host constants themselves. It does not override getHeaders, so no host header is set here.
 * Each verb passes its parameters through the inherited putBaseParams. GET encodes them into the
 * query string, and the others send them as the body. Requests are queued through RequestManager.
 */
package com.veldatia.one.http.client;

import com.veldatia.core.http.client.BaseJsonRequest;
import android.content.Context;

import com.android.volley.Request;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;

public class OnekeyClient extends BaseJsonRequest {

    public static final String PRODUCTION = "http://bingo.vendor.example";
    public static final String QA = "http://bingo.vendor-qa.example";

    public OnekeyClient(int method, String url, JsonParams jsonParams, JsonCallback callback) {
        super(method, url, jsonParams, callback, callback);
    }

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return DEBUG ? QA + relativeUrl : PRODUCTION + relativeUrl;
    }

    /**
     * Delegates with null params.
     */
    public static void get(String urlDesc, JsonCallback callback, final Context context) {
        get(urlDesc, null, callback, context);
    }

    public static void get(final String urlDesc, final JsonParams jsonParams, JsonCallback callback,
                           final Context context) {
        // The URL starts with the scheme from the constant, and the parameters go into its query
        // string with no body.
        OnekeyClient request = new OnekeyClient(Request.Method.GET,
                getUrlWithQueryString(getHost() + urlDesc, putBaseParams(jsonParams)),
                null,
                callback);
        RequestManager.addRequest(request, context);
    }

    public static void post(String urlDesc, JsonParams jsonParams, JsonCallback callback,
                            final Context context) {
        // POST, PUT and DELETE differ only in the method constant, and each sends the
        // putBaseParams result as its body.
        OnekeyClient request = new OnekeyClient(Request.Method.POST, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }

    public static void put(String urlDesc, JsonParams jsonParams, JsonCallback callback,
                           final Context context) {
        OnekeyClient request = new OnekeyClient(Request.Method.PUT, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }

    public static void delete(String urlDesc, JsonParams jsonParams, JsonCallback callback,
                              final Context context) {
        OnekeyClient request = new OnekeyClient(Request.Method.DELETE, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }
}
