/*
 * Sends GET and POST requests to the messenger host, and adds a fixed set of base parameters to
 * each one. The parameters are the stored token and user key, the app name and version, the device
 * MAC, a random session id, the OS version and a signature. The signature is an HMAC over the MAC
 * joined to the session id, keyed with the current environment's salt, so sign can be checked
 * against the mac and sid sent with it. GET puts the parameters into the query string, and POST
 * sends them as the body. Requests are queued through RequestManager.
 */
package com.veldatia.one.http.client;

import com.veldatia.core.http.client.BaseJsonRequest;
import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.veldatia.database.UserPreference;
import com.veldatia.one.MyApplication;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;
import com.veldatia.utility.Config;
import com.veldatia.core.util.Coder;
import com.veldatia.utils.SystemUtil;

import java.util.Map;
import java.util.Random;

public class ApnClient extends BaseJsonRequest {

    public static final String PRODUCTION = "messenger.vendor.example";
    public static final String QA = "messenger.vendor-qa.example";

    static final String TAG = ApnClient.class.getName();

    /**
     * Keys for the HMAC in getSign, one per environment.
     */
    private static final String PRODUCTION_SALT = "PRODUCTION_SALT_PLACEHOLDER";
    private static final String QA_SALT = "QA_SALT_PLACEHOLDER";
    public static final String APP_NAME = "food";

    public ApnClient(int method, String url, JsonParams jsonParams,
                     JsonCallback callback) {
        super(method, url, jsonParams, callback, callback);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        if (headers != null) {
            // The host header is set only when the superclass returns a map; a null map is passed
            // on unchanged.
            headers.put("host", getHost());
        }
        return headers;
    }

    public static String getHost() {
        return DEBUG ? QA : PRODUCTION;
    }

    public static void get(final String urlDesc, final JsonParams jsonParams,
                           final Context context, JsonCallback callback) {
        // The base params are merged into the query string by getUrlWithQueryString, and the
        // request itself carries no body.
        ApnClient request = new ApnClient(Request.Method.GET,
                getUrlWithQueryString(getHost() + urlDesc, putBaseParams(jsonParams)),
                null,
                callback);
        RequestManager.addRequest(request, context);
    }

    public static void post(final String urlDesc, final JsonParams jsonParams,
                            final Context context, JsonCallback callback) {
        putBaseParams(jsonParams);
        ApnClient request = new ApnClient(Request.Method.POST, getHost()
                + urlDesc, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(request, context);
    }

    /**
     * A null argument gets a fresh JsonParams; otherwise the caller's object is filled in place
     * and the same object is returned.
     */
    public static JsonParams putBaseParams(JsonParams jsonParams) {
        if (jsonParams == null) {
            jsonParams = new JsonParams();
        }
        // Token and user key are read from stored preferences through the application context, not
        // the caller's context.
        jsonParams.put("token", UserPreference.getToken(MyApplication.getContext()));
        jsonParams.put("user_key", UserPreference.getUserKey(MyApplication.getContext()));
        jsonParams.put("app_name", APP_NAME);
        jsonParams.put("app_ver", Config.getVersionName());
        String mac = SystemUtil.getMacAddress(MyApplication.getContext());
        jsonParams.put("mac", mac);
        // A new random int on each call, so it may be negative; for example -17 becomes the string
        // "-17".
        String sid = new Random().nextInt() + "";
        jsonParams.put("sid", sid);
        // The signed string is the MAC followed directly by sid; for example MAC "aa:bb" and sid
        // "-17" give "aa:bb-17".
        String deviceString = mac + sid;
        jsonParams.put("sign", getSign(deviceString));
        jsonParams.put("app_device", "Android");
        jsonParams.put("os_version", SystemUtil.getVersionCode());
        return jsonParams;
    }

    // HMAC of mac + sid with the environment's salt, Base64 without line wrapping
    private static String getSign(String deviceString) {
        byte[] result = null;
        try {
            // The salt follows the same DEBUG flag as getHost, so the QA host receives QA-salted
            // signatures.
            if (DEBUG) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                result = Coder.encryptHMAC(deviceString.getBytes(), QA_SALT);
            } else {
                result = Coder.encryptHMAC(deviceString.getBytes(), PRODUCTION_SALT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 text on one line, so no newline is added to the parameter
        // value.
        return new String(Base64.encodeToString(result, Base64.NO_WRAP));
    }
}
