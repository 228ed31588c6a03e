/*
 * Sends requests to the APN service and picks the QA or production host from the shared DEBUG
 * flag. get and post add the same fields to the caller's RequestParams: the user key when one is
 * stored, the app name and version, the device MAC, a random sid, a sign derived from MAC plus
 * sid, the device type and the OS version. They then hand the request to BaseClient.doRequest. The
 * caller's params object is modified in place.
 */
package com.veldatia.client;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.utility.Config;
import com.veldatia.core.util.Coder;
import com.veldatia.utils.SystemUtil;
import com.loopj.http.JsonHttpResponseHandler;
import com.loopj.http.RequestParams;

import java.util.Random;

import org.apache.commons.codec.binary.Base64;

public class ApnClient extends BaseClient {
    public static final String PRODUCTION = "https://apn.app.example/";
    public static final String QA = "https://apn.qa.example/";
    private static final String PRODUCTION_SALT = "YOUR_PRODUCTION_SALT";
    private static final String QA_SALT = "YOUR_QA_SALT";
    static final String TAG = ApnClient.class.getName();

    public static void get(String url, Context ctx, RequestParams params, JsonHttpResponseHandler responseHandler) {
        String user_key = UserPreference.getUserKey(ctx);
        if (user_key != null) {
            params.put("user_key", user_key);
        }
        params.put("app_name", BaseClient.APP_NAME);
        params.put("app_ver", Config.getVersionName());
        String mac = SystemUtil.getMacAddress(ctx);
        params.put("mac", mac);
        // A fresh random int is drawn for each request, e.g. "-1234". Appended to the MAC it forms
        // the signed input, so the sign differs from call to call.
        String sid = "" + new Random().nextInt();
        params.put("sid", sid);
        params.put("sign", getSign(mac + sid));
        params.put("app_device", "Android");
        params.put("os_version", SystemUtil.getVersionCode());
        doRequest("get", getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, Context ctx, RequestParams params, JsonHttpResponseHandler responseHandler) {
        String user_key = UserPreference.getUserKey(ctx);
        if (user_key != null) {
            params.put("user_key", user_key);
        }
        params.put("app_name", BaseClient.APP_NAME);
        params.put("app_ver", Config.getVersionName());
        String mac = SystemUtil.getMacAddress(ctx);
        params.put("mac", mac);
        String sid = "" + new Random().nextInt();
        params.put("sid", sid);
        params.put("sign", getSign(mac + sid));
        params.put("app_device", "Android");
        params.put("os_version", SystemUtil.getVersionCode());
        doRequest("post", getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Both hosts end in a slash, so relativeUrl is appended right after it: "x" gives the host
     * plus "x", while "/x" gives a double slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        if (DEBUG) {
            return QA + relativeUrl;
        }
        return PRODUCTION + relativeUrl;
    }

    /**
     * Calls Coder.encryptHMAC with the QA or production salt, chosen by DEBUG, and Base64-encodes
     * the returned bytes into the sign value.
     */
    private static String getSign(String sign) {
        byte[] bytes = null;
        try {
            if (DEBUG) {
                bytes = Coder.encryptHMAC(sign.getBytes(), QA_SALT);
            } else {
                bytes = Coder.encryptHMAC(sign.getBytes(), PRODUCTION_SALT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encodeBase64(bytes));
    }
}
