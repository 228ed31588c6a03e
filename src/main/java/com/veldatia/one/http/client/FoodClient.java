/*
 * Sends GET, POST, PUT and DELETE requests to the food host, and adds client and session
 * parameters to every request before queuing it through RequestManager. putBaseParams adds the
 * stored token and user key, the app version, the device type, the OS version, the phone model and
 * the release channel. There is no signature or random session id. GET carries these parameters in
 * the query string, and the other verbs send them as the JSON body. getHeaders sets the host
 * header from the same DEBUG-chosen host used in the URLs.
 */
package com.veldatia.one.http.client;

import com.veldatia.core.http.client.BaseJsonRequest;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.veldatia.database.UserPreference;
import com.veldatia.one.MyApplication;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;
import com.veldatia.utility.Config;
import com.veldatia.utils.SystemUtil;

import java.util.Map;

public class FoodClient extends BaseJsonRequest {

    public static final String PRODUCTION = "food.vendor.example";
    public static final String QA = "food.vendor-qa.example";

    public FoodClient(int method, String url, JsonParams params, JsonCallback callback) {
        super(method, url, params, callback, callback);
    }

    @Override public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null header map is passed on unchanged rather than replaced.
        if (headers != null) {
            headers.put("host", getHost());
        }
        return headers;
    }

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    /**
     * A convenience overload that delegates with null params; putBaseParams turns null into a new
     * JsonParams holding only the base keys.
     */
    public static void get(String urlDesc, JsonCallback callback, final Context context) {
        get(urlDesc, null, callback, context);
    }

    public static void get(final String urlDesc, final JsonParams params, JsonCallback callback,
            final Context context) {
        // The base keys are merged into the URL, so a caller's GET parameters travel in the query
        // string too.
        FoodClient request = new FoodClient(Request.Method.GET,
                getUrlWithQueryString(getHost() + urlDesc, putBaseParams(params)),
                null,
                callback);
        RequestManager.addRequest(request, context);
    }

    public static void post(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        // The body is the caller's params plus the base keys; the caller's object is filled in
        // place when it is not null.
        FoodClient request =
                new FoodClient(Request.Method.POST, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    public static void put(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        FoodClient request =
                new FoodClient(Request.Method.PUT, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    public static void delete(String urlDesc, JsonParams params, JsonCallback callback,
            final Context context) {
        FoodClient
                request =
                new FoodClient(Request.Method.DELETE, getHost() + urlDesc, putBaseParams(params),
                        callback);
        RequestManager.addRequest(request, context);
    }

    /**
     * With null input a new object is created; otherwise the caller's params are filled and
     * returned, so the caller sees the added keys afterwards.
     */
    public static JsonParams putBaseParams(JsonParams params) {
        if (params == null) {
            params = new JsonParams();
        }
        // Stored session values are read through the application context, so this works even when
        // no request context is at hand.
        params.put("token", UserPreference.getToken(MyApplication.getContext()));
        params.put("user_key", UserPreference.getUserKey(MyApplication.getContext()));
        params.put("app_version", Config.getVersionName());
        params.put("app_device", "Android");
        params.put("os_version", SystemUtil.getVersionCode());
        params.put("phone_model", SystemUtil.getPhoneModel());
        // The channel comes from Config and the application context; it is the only key here that
        // depends on how the build was distributed.
        params.put("channel", Config.getChannel(MyApplication.getContext()));
        return params;
    }
}
