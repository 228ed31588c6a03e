/*
 * Sends requests to the status service. The plain verb methods add base fields to RequestParams
 * and send them to the resolved host. postWithSign instead adds base fields to a JSON body, wraps
 * the body as a single "data" parameter, and signs it into a consumer-key header. The signature
 * covers the path as given, before the host is prepended.
 */
package com.veldatia.client;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.utility.Config;
import com.veldatia.utils.Coder;
import com.veldatia.utils.SystemUtil;
import com.loopj.http.AsyncHttpResponseHandler;
import com.loopj.http.JsonHttpResponseHandler;
import com.loopj.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusClient extends BaseClient {
    public static final String PRODUCTION = "https://status.prod-host.example";
    public static final String QA = "https://status.qa-host.example";
    public static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";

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

    public static void put(String url, RequestParams params, Context ctx, AsyncHttpResponseHandler
            responseHandler) {
        putBaseParams(params, ctx);
        doRequest("put", getAbsoluteUrl(url), params, responseHandler);
    }

    public static void delete(String url, RequestParams params, Context ctx, AsyncHttpResponseHandler
            responseHandler) {
        putBaseParams(params, ctx);
        doRequest("delete", getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * params must be non-null, since its text is read right after the base fields are merged. The
     * merge must come before toString, or the base fields would be missing from both the data sent
     * and the data signed.
     */
    public static void postWithSign(String url, Context ctx, JSONObject params, JsonHttpResponseHandler
            responseHandler) {
        putBaseParams(params, ctx);
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", params.toString());
        Header[] headers = {new BasicHeader("consumer-key", sign("post", url, requestParams)), new BasicHeader("data-type",
                "json")};
        doRequest(ctx, "post", getAbsoluteUrl(url), headers, requestParams, responseHandler);
    }

    /**
     * JSON variant, used only by postWithSign; it names the token passport_token and sends no
     * channel. On a JSONException the trace is printed, and any fields after the failing put are
     * skipped.
     */
    public static void putBaseParams(JSONObject params, Context ctx) {
        if (params != null) {
            try {
                params.put("app_version", Config.getVersionName());
                params.put("app_device", "Android");
                params.put("os_version", SystemUtil.getVersionCode());
                params.put("passport_token", UserPreference.getToken(ctx));
                params.put("user_key", UserPreference.getUserKey(ctx));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // MD5 over secret, method, path and the params with "&" and "=" stripped
    private static String sign(String method, String url, RequestParams requestParams) {
        String paramString = requestParams.getParamString();
        // Strips every "&" and "=", including any inside values: "a=1&b=2" becomes "a1b2", so the
        // hash input is APP_SECRET + "post" + url + "a1b2".
        String body = paramString.replace("&", "").replace("=", "");
        String before = APP_SECRET + method + url + body;
        String sign = Coder.encryptMD5(before);
        return sign;
    }

    /**
     * Adds six fields, including channel from Config and the token under the key token. Null
     * params are left unchanged, and the request is sent without these fields.
     */
    public static void putBaseParams(RequestParams params, Context ctx) {
        if (params != null) {
            params.put("app_version", Config.getVersionName());
            params.put("app_device", "Android");
            params.put("os_version", SystemUtil.getVersionCode());
            params.put("token", UserPreference.getToken(ctx));
            params.put("user_key", UserPreference.getUserKey(ctx));
            params.put("channel", Config.getChannel(ctx));
        }
    }

    public static String getAbsoluteUrl(String url) {
        return (DEBUG ? QA : PRODUCTION) + url;
    }
}
