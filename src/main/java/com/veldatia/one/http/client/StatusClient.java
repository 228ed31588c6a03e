package com.veldatia.one.http.client;

import com.veldatia.core.http.client.BaseJsonRequest;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;

import java.util.Map;

public class StatusClient extends BaseJsonRequest {

    public static final String PRODUCTION = "status.vendor.example";
    public static final String QA = "status.vendor-qa.example";

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    public static String getHostWithHttp() {
        return "http://" + getHost();
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return getHostWithHttp() + relativeUrl;
    }

    public StatusClient(int method, String url, JsonParams params, JsonCallback callback) {
        super(method, url, params, callback, callback);
    }

    @Override public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // The host entry is added only when the superclass returns a map.
        if (headers != null) {
            headers.put("host", getHost());
        }
        return headers;
    }

    /**
     * Delegates with null params to the full GET.
     */
    public static void get(String urlDesc, JsonCallback callback, final Context context) {
        get(urlDesc, null, callback, context);
    }

    public static void get(final String urlDesc, final JsonParams params, JsonCallback callback,
            final Context context) {
        // Only this verb uses getAbsoluteUrl, so the GET URL carries the scheme before the query
        // string is added.
        StatusClient request = new StatusClient(Request.Method.GET,
                getUrlWithQueryString(getAbsoluteUrl(urlDesc), putBaseParams(params)),
                null,
                callback);
        RequestManager.addRequest(request, context);
    }

    public static void post(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        // POST, PUT and DELETE join getHost and urlDesc directly and send the putBaseParams result
        // as the body.
        StatusClient request =
                new StatusClient(Request.Method.POST, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    public static void put(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        StatusClient request =
                new StatusClient(Request.Method.PUT, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    public static void delete(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        StatusClient
                request =
                new StatusClient(Request.Method.DELETE, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }
}
