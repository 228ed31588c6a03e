/*
 * Sends GET, POST, PUT and DELETE requests to the record host and queues them through
 * RequestManager. Every verb passes its parameters through the inherited putBaseParams. GET
 * appends the result to the query string, and the other verbs send it as the JSON body. URLs join
 * the DEBUG-chosen bare host and the path. getHeaders puts the same host name into a host header.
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

public class RecordClient extends BaseJsonRequest {

    public static final String PRODUCTION = "record.vendor.example";
    public static final String QA = "record.vendor-qa.example";

    public static String getHost() {
        // DEBUG picks between the QA and production names, and both the URLs and the host header
        // use the result.
        return DEBUG ? QA : PRODUCTION;
    }

    public RecordClient(int method, String url, JsonParams params, JsonCallback callback) {
        super(method, url, params, callback, callback);
    }

    @Override public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null header map is passed on with nothing added.
        if (headers != null) {
            headers.put("host", getHost());
        }
        return headers;
    }

    /**
     * Delegates with null params, leaving any defaults to putBaseParams.
     */
    public static void get(String urlDesc, JsonCallback callback, final Context context) {
        get(urlDesc, null, callback, context);
    }

    public static void get(final String urlDesc, final JsonParams params, JsonCallback callback,
            final Context context) {
        // GET sends no body; the parameters travel only in the URL.
        RecordClient request = new RecordClient(Request.Method.GET,
                getUrlWithQueryString(getHost() + urlDesc, putBaseParams(params)),
                null,
                callback);
        RequestManager.addRequest(request, context);
    }

    public static void post(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        // The body is the caller's params after putBaseParams.
        RecordClient request =
                new RecordClient(Request.Method.POST, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    public static void put(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        RecordClient request =
                new RecordClient(Request.Method.PUT, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    public static void delete(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        RecordClient
                request =
                new RecordClient(Request.Method.DELETE, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }
}
