/*
 * Sends GET and POST requests to the topic service. It first adds app version, device, OS version,
 * token and user key to the params, then resolves the path against the QA or production host
 * chosen by DEBUG.
 */
package com.veldatia.client;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.utility.Config;
import com.veldatia.utils.SystemUtil;
import com.loopj.http.AsyncHttpResponseHandler;
import com.loopj.http.RequestParams;

public class TopicClient extends BaseClient {
    public static final String PRODUCTION = "https://topic.prod-host.example";
    public static final String QA = "https://topic.qa-host.example";

    public static void get(String url, RequestParams params, Context ctx, AsyncHttpResponseHandler
            responseHandler) {
        putBaseParams(params, ctx);
        doRequest("get", getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, Context ctx, AsyncHttpResponseHandler
            responseHandler) {
        putBaseParams(params, ctx);
        doRequest("post", getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * With null params nothing is added; unlike StatusClient's RequestParams version, no channel
     * field is sent.
     */
    public static void putBaseParams(RequestParams params, Context ctx) {
        if (params != null) {
            params.put("app_version", Config.getVersionName());
            params.put("app_device", "Android");
            params.put("os_version", SystemUtil.getVersionCode());
            params.put("token", UserPreference.getToken(ctx));
            params.put("user_key", UserPreference.getUserKey(ctx));
        }
    }

    /**
     * The path is appended unchanged, so "/hot" yields the production base immediately followed by
     * "/hot" when DEBUG is false.
     */
    public static String getAbsoluteUrl(String url) {
        return (DEBUG ? QA : PRODUCTION) + url;
    }
}
