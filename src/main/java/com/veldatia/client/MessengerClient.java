/*
 * Sends requests to the messenger service, whose bind and unbind paths are kept as constants.
 * Every request first receives OneClient's base fields, using the application context, and then
 * goes through BaseClient.doRequest. The overload without a method argument defaults to GET.
 */
package com.veldatia.client;

import com.veldatia.one.MyApplication;
import com.loopj.http.AsyncHttpResponseHandler;
import com.loopj.http.RequestParams;

public class MessengerClient extends BaseClient {
    public static final String API_BIND = "/api/v1/devices/android_xiaomi_connect";
    public static final String API_UNBIND = "/api/v1/devices/android_xiaomi_disconnect";
    public static final String PRODUCTION = "http://messenger.app.example";
    public static final String QA = "http://messenger.qa.example";

    public static void doMessengerRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        doMessengerRequest(GET, url, params, responseHandler);
    }

    public static void doMessengerRequest(String method, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        OneClient.putBaseParams(params, MyApplication.getContext());
        doRequest(method, buildUrl(url), params, responseHandler);
    }

    private static String buildUrl(String api) {
        // The host is chosen from DEBUG on each call and has no trailing slash, so api paths start
        // with one, as API_BIND does.
        StringBuilder url = new StringBuilder(DEBUG ? QA : PRODUCTION);
        url.append(api);
        return url.toString();
    }
}
