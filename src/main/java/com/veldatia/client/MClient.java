/*
 * Sends get, post, put and delete requests to the mc service through BaseClient.doRequest. Before
 * each request, putBaseParams stamps the caller's params with the app version, device type, OS
 * version, passport token and user key, read for the given context. The host follows DEBUG at the
 * time of the call.
 */
package com.veldatia.client;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.utility.Config;
import com.veldatia.utils.SystemUtil;
import com.loopj.http.AsyncHttpResponseHandler;
import com.loopj.http.RequestParams;

public class MClient extends BaseClient {
    public static final String PRODUCTION = "https://mc.app.example";
    public static final String QA = "https://mc.qa.example";

    public static void get(String url, RequestParams params, Context context, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params, context);
        doRequest(GET, getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, Context context, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params, context);
        doRequest(POST, getAbsoluteUrl(url), params, responseHandler);
    }

    public static void put(String url, RequestParams params, Context context, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params, context);
        doRequest(PUT, getAbsoluteUrl(url), params, responseHandler);
    }

    public static void delete(String url, RequestParams params, Context context, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params, context);
        doRequest(DELETE, getAbsoluteUrl(url), params, responseHandler);
    }

    public static void putBaseParams(RequestParams params, Context ctx) {
        // With null params nothing is added and the request goes out with null params. A non-null
        // params is changed in place, so reusing it carries these fields along.
        if (params != null) {
            params.put("app_version", Config.getVersionName());
            params.put("app_device", "Android");
            params.put("os_version", SystemUtil.getVersionCode());
            params.put("passport_token", UserPreference.getToken(ctx));
            params.put("user_key", UserPreference.getUserKey(ctx));
        }
    }

    /**
     * Hosts have no trailing slash, so relativeUrl supplies one: "/api/x" yields the host followed
     * by "/api/x".
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        if (DEBUG) {
            return QA + relativeUrl;
        }
        return PRODUCTION + relativeUrl;
    }
}
