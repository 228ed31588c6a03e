/*
 * Sends requests to the one service in three styles. The deprecated get, post, put and delete add
 * only the device type and OS version and call a new AsyncHttpClient directly. The Context
 * overloads add the fuller base fields and go through BaseClient.doRequest. The WithSign methods
 * put the base fields into a JSON object, send it as a single data parameter, and attach a
 * consumer-key header that sign computes as an MD5 over the secret, method, relative path and
 * flattened params.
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

public class OneClient extends BaseClient {
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String PRODUCTION = "https://one.app.example";
    public static final String QA = "https://one.qa.example";
    static final String TAG = OneClient.class.getName();

    @Deprecated
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params);
        getClient().get(getAbsoluteUrl(url), params, responseHandler);
    }

    @Deprecated
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params);
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    @Deprecated
    public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params);
        getClient().put(getAbsoluteUrl(url), params, responseHandler);
    }

    @Deprecated
    public static void delete(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        putBaseParams(params);
        getClient().delete(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Adds only the device type and OS version; null params is skipped.
     */
    public static void putBaseParams(RequestParams params) {
        if (params != null) {
            params.put("app_device", "Android");
            params.put("os_version", SystemUtil.getVersionCode());
        }
    }

    /**
     * Each Context overload adds the full base fields and then calls the synchronized doRequest.
     */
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

    public static void getWithSign(String url, Context ctx, JSONObject object, JsonHttpResponseHandler responseHandler) {
        // The base fields go into the JSON itself, so the data parameter built from it carries
        // them into the signed string.
        putBaseParams(object, ctx);
        RequestParams params = new RequestParams();
        params.put("data", object.toString());
        // sign receives the relative url, not the absolute one, so the signature is the same for
        // the QA and production hosts.
        Header[] headers = new Header[]{new BasicHeader("consumer-key", sign(GET, url, params)), new BasicHeader("data-type", "json")};
        doRequest(ctx, GET, getAbsoluteUrl(url), headers, params, responseHandler);
    }

    public static void postWithSign(String url, Context ctx, JSONObject object, JsonHttpResponseHandler responseHandler) {
        putBaseParams(object, ctx);
        RequestParams params = new RequestParams();
        // With a null object no data field is added, and the signature covers an empty param
        // string.
        if (object != null) {
            params.put("data", object.toString());
        }
        Header[] headers = new Header[]{new BasicHeader("consumer-key", sign(POST, url, params)), new BasicHeader("data-type", "json")};
        doRequest(ctx, POST, getAbsoluteUrl(url), headers, params, responseHandler);
    }

    /**
     * Same signing flow as postWithSign, with "put" as the method in the signed string.
     */
    public static void putWithSign(String url, Context ctx, JSONObject object, JsonHttpResponseHandler responseHandler) {
        putBaseParams(object, ctx);
        RequestParams params = new RequestParams();
        params.put("data", object.toString());
        Header[] headers = new Header[]{new BasicHeader("consumer-key", sign(PUT, url, params)), new BasicHeader("data-type", "json")};
        doRequest(ctx, PUT, getAbsoluteUrl(url), headers, params, responseHandler);
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        if (DEBUG) {
            return QA + relativeUrl;
        }
        return PRODUCTION + relativeUrl;
    }

    /**
     * Flattens the encoded param string by deleting every & and =, then hashes secret + method +
     * path + that string with Coder.encryptMD5. For a data object posted to "/api/x", the input is
     * the secret, "post", "/api/x", then "data" followed directly by the encoded JSON. The method
     * is the lowercase constant, so "post" is what gets hashed.
     */
    private static String sign(String method, String requestPath, RequestParams params) {
        String sortedParams = params.getParamString().replace("&", "").replace("=", "");
        String stringForSign = APP_SECRET + method + requestPath + sortedParams;
        String encryptStr = Coder.encryptMD5(stringForSign);
        return encryptStr;
    }

    /**
     * Both params and context must be non-null, otherwise nothing is added. A non-null params is
     * changed in place.
     */
    public static void putBaseParams(RequestParams params, Context ctx) {
        if (params != null && ctx != null) {
            params.put("app_version", Config.getVersionName());
            params.put("app_device", "Android");
            params.put("os_version", SystemUtil.getVersionCode());
            params.put("passport_token", UserPreference.getToken(ctx));
            params.put("user_key", UserPreference.getUserKey(ctx));
        }
    }

    /**
     * Adds the same fields as the RequestParams version plus channel. A JSONException is only
     * printed, and any fields after the failing put are then left out.
     */
    public static void putBaseParams(JSONObject object, Context ctx) {
        if (object != null) {
            try {
                object.put("app_version", Config.getVersionName());
                object.put("app_device", "Android");
                object.put("os_version", SystemUtil.getVersionCode());
                object.put("passport_token", UserPreference.getToken(ctx));
                object.put("user_key", UserPreference.getUserKey(ctx));
                object.put("channel", Config.getChannel(ctx));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a fixed test field with fixed header values to a hard-coded url that ignores DEBUG,
     * through the Context overload of doRequest.
     */
    public static void postWithTest(Context ctx, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("test", "from client");
        Header[] headers = new Header[]{new BasicHeader("WareHouse", "test001"), new BasicHeader("Company", "test"), new BasicHeader("Message-From", "TTX"), new BasicHeader("Subject", "GetShipments")};
        doRequest(ctx, POST, "http://203.0.113.10/TTX_InterFace/HttpListener.aspx", headers, params, responseHandler);
    }
}
