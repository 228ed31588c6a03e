/*
 * Sends requests to the ifood service and picks the QA or production host from DEBUG. Plain get
 * and post pass params through unchanged. The WithSign variants add the stored token, the device
 * MAC and a device_id, while autoPost adds the MAC and device_id from a MAC the caller supplies.
 * get, post, autoPost and the WithSign calls go straight to a new AsyncHttpClient; only delete
 * uses the synchronized BaseClient.doRequest.
 */
package com.veldatia.client;

import android.content.Context;

import com.veldatia.database.UserPreference;
import com.veldatia.utils.Coder;
import com.veldatia.utils.SystemUtil;
import com.loopj.http.AsyncHttpResponseHandler;
import com.loopj.http.RequestParams;

public class IfoodClient extends BaseClient {
    public static final String PRODUCTION = "https://ifood.app.example/";
    public static final String QA = "https://ifood.qa.example/";
    private static final String SALT = "YOUR_DEVICE_SALT";
    static final String TAG = IfoodClient.class.getSimpleName();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClient().get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void delete(String url, RequestParams params, Context context, AsyncHttpResponseHandler responseHandler) {
        doRequest(DELETE, getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * The MAC is read twice: once it is sent as mac, and once it is hashed into device_id. params
     * is changed in place.
     */
    public static void getWithSign(String url, RequestParams params, Context ctx, AsyncHttpResponseHandler responseHandler) {
        params.put("token", UserPreference.getToken(ctx));
        params.put("mac", SystemUtil.getMacAddress(ctx));
        params.put("device_id", deviceId(SystemUtil.getMacAddress(ctx)));
        getClient().get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void postWithSign(String url, RequestParams params, Context ctx, AsyncHttpResponseHandler responseHandler) {
        params.put("token", UserPreference.getToken(ctx));
        params.put("mac", SystemUtil.getMacAddress(ctx));
        params.put("device_id", deviceId(SystemUtil.getMacAddress(ctx)));
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void autoPost(String url, RequestParams params, String mac, AsyncHttpResponseHandler responseHandler) {
        params.put("mac", mac);
        params.put("device_id", deviceId(mac));
        getClient().post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Appends the salt to the MAC and hashes the result with Coder.encryptMD5. Because the salt is
     * constant, the id depends only on the MAC.
     */
    public static String deviceId(String mac) {
        String device_id = Coder.encryptMD5(mac + SALT);
        return device_id;
    }

    /**
     * Hosts end in a slash, so relativeUrl is appended directly after it.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        if (DEBUG) {
            return QA + relativeUrl;
        }
        return PRODUCTION + relativeUrl;
    }
}
