/*
 * Builds GET requests to the API host that address the server by a cached IP instead of by name,
 * then queues them through RequestManager. The URL carries only the IP, so getHeaders adds a host
 * header naming the environment's host. The DEBUG flag picks the QA or production name, and the
 * same name is used for both the IP lookup and the header.
 */
package com.veldatia.one.http.client;

import com.veldatia.core.http.client.BaseJsonRequest;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.veldatia.core.http.util.DnspodFree;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;

import java.util.Map;

public class ApiClient extends BaseJsonRequest {

    public static final String PRODUCTION = "api.vendor.example";
    public static final String QA = "api.vendor-qa.example";

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    /**
     * The one callback fills both of the superclass's last two arguments.
     */
    public ApiClient(int method, String url, JsonParams jsonParams, JsonCallback callback) {
        super(method, url, jsonParams, callback, callback);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // If the superclass returns null, no host header is added and null is passed on.
        if (headers != null) {
            headers.put("host", getHost());
        }
        return headers;
    }

    // Resolves the host through the cached DNS lookup; nothing is sent without a cached IP
    public static void get(final String urlDesc, final Context context, JsonCallback callback) {
        String ip = DnspodFree.getCachedIp(getHost());
        if (!TextUtils.isEmpty(ip)) {
            // The request has no body, because jsonParams is null; any parameters must already be
            // in urlDesc.
            ApiClient request = new ApiClient(Request.Method.GET,
                    "http://" + ip + urlDesc,
                    null,
                    callback);
            RequestManager.addRequest(request, context);
        }
    }

}
