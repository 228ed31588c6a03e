/*
 * Builds one Volley request of the old JSON API and decodes its reply as text. The constructors
 * fix a single 15-second attempt with no caching and record the host, which getHeaders() uses to
 * decide on App-Key. Volley then calls getHeaders(), getBody(), parseNetworkResponse() (on its
 * worker thread) and deliverResponse(), which forwards the text to the listener. The static
 * helpers prepare parameters: putBaseParams() adds the user and device fields, and
 * getUrlWithQueryString() turns parameters into a query for GET calls, whose body stays empty.
 */
package com.veldatia.core.http.client;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One request of the old JSON API: the parameters go as a JSON body (POST/PUT) and the answer is
 * handed over as text (JsonCallback parses it). Sends the user's token and key and the app facts
 * as headers, and reads the server clock from the Date header.
 */
public class BaseJsonRequest extends Request<String> {

    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * The old clients' switch between their QA and production hosts: a debug build uses QA.
     */
    protected static final boolean DEBUG = AppBuild.getDebug();

    private final String mHost;
    private final JsonParams mParams;
    private final Response.Listener<String> mListener;

    public BaseJsonRequest(int method, String url, String host, JsonParams params,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mHost = host;
        this.mParams = params;
        this.mListener = listener;
        setShouldCache(false);
        // A retry count of 0 means one attempt only, so a slow server fails after 15 s instead of
        // being asked again.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The old clients' form: the host is the one the url names (they give it without scheme).
     */
    public BaseJsonRequest(int method, String url, JsonParams params,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, Uri.parse(url.contains("://") ? url : "http://" + url).getHost(), params,
                listener, errorListener);
    }

    /**
     * The caller's parameters plus the user's token and key and the app and device facts.
     */
    public static JsonParams putBaseParams(JsonParams params) {
        // A non-null params object is changed in place and returned, so the caller's object gains
        // these keys and loses any earlier values under the same names.
        JsonParams all = params == null ? new JsonParams() : params;
        // The repository gives "" when no user is signed in, so the keys are still sent.
        all.put("token", BaseUserRepository.getToken());
        all.put("user_key", BaseUserRepository.getUserKey());
        all.put("app_version", AppUtils.getVersionName());
        all.put("app_device", "Android");
        all.put("os_version", AppUtils.getOsVersion());
        all.put("phone_model", AppUtils.getPhoneModel());
        all.put("channel", AppUtils.getChannel(AppBuild.getApplication()));
        return all;
    }

    /**
     * The url with the parameters appended as its query string.
     */
    public static String getUrlWithQueryString(String url, JsonParams params) {
        if (params == null) {
            return url;
        }
        // buildUpon keeps any query already in the url; appendQueryParameter URL-encodes each
        // value, and nested objects are sent as their JSON text.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.get(key);
            builder.appendQueryParameter(key, value == null ? "" : value.toString());
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        String token = BaseUserRepository.getToken();
        if (TextUtils.isEmpty(token)) {
            // Falls back to the app configuration only when no user token is stored; a null from
            // either source ends up as "" below.
            token = AppBuild.getConfiguration("request_token");
        }
        String userKey = BaseUserRepository.getUserKey();
        if (TextUtils.isEmpty(userKey)) {
            userKey = AppBuild.getConfiguration("request_userKey");
        }
        headers.put("token", token == null ? "" : token);
        headers.put("User-Key", userKey == null ? "" : userKey);
        headers.put("App-Version", AppUtils.getVersionName());
        headers.put("App-Device", "Android");
        headers.put("Version-Code", String.valueOf(AppUtils.getVersionCode()));
        headers.put("Os-Version", String.valueOf(AppUtils.getOsVersion()));
        headers.put("Phone-Model", String.valueOf(AppUtils.getPhoneModel()));
        headers.put("channel", AppUtils.getChannel(AppBuild.getApplication()));
        headers.put("Utc-Offset", String.valueOf(DateHelper.getOffsetFromUtc()));
        // Example: host "food.x.com" or "ifood.x.com" gets no App-Key, "api.x.com" gets "one", and
        // an empty or null host gets none.
        if (!TextUtils.isEmpty(mHost) && !mHost.startsWith("food.") && !mHost.startsWith("ifood.")) {
            headers.put("App-Key", "one");
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // GET and DELETE send no body, so their parameters must already be in the url (see
        // getUrlWithQueryString).
        if (mParams == null || getMethod() == Method.GET || getMethod() == Method.DELETE) {
            return null;
        }
        return mParams.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response.headers != null) {
            // The server's Date header is used to store the offset between the server clock and
            // the device clock.
            TimeUtils.calOffsetServerTimeAndSave(response.headers.get("Date"));
        }
        String body;
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when none is given; an
            // unknown charset falls back to UTF-8.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Runs on the main thread. Without a listener, a successful reply is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
