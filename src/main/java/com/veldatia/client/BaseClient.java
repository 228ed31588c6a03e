/*
 * Shared base for the HTTP clients. It holds a static DEBUG flag that each subclass reads to pick
 * its QA or production host, the method-name constants and the app name. Two synchronized
 * doRequest overloads route a method string to the matching AsyncHttpClient call.
 */
package com.veldatia.client;

import android.content.Context;

import com.loopj.http.AsyncHttpClient;
import com.loopj.http.AsyncHttpResponseHandler;
import com.loopj.http.RequestParams;

import org.apache.http.Header;

public abstract class BaseClient {
    public static boolean DEBUG;
    public static final String DELETE = "delete";
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String PUT = "put";
    public static final String APP_NAME = "food";

    /**
     * A new client is built on every call, so no client state carries over between requests.
     */
    public static AsyncHttpClient getClient() {
        return new AsyncHttpClient();
    }

    /**
     * Method names are compared case-sensitively against the lowercase constants. Any other
     * string, such as "GET", sends nothing, and the handler is never called.
     */
    public static synchronized void doRequest(String httpMethod, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (POST.equals(httpMethod)) {
            getClient().post(url, params, responseHandler);
        } else if (GET.equals(httpMethod)) {
            getClient().get(url, params, responseHandler);
        } else if (PUT.equals(httpMethod)) {
            getClient().put(url, params, responseHandler);
        } else if (DELETE.equals(httpMethod)) {
            getClient().delete(url, params, responseHandler);
        }
    }

    public static synchronized void doRequest(Context context, String httpMethod, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (POST.equals(httpMethod)) {
            getClient().post(context, url, headers, params, null, responseHandler);
        } else if (GET.equals(httpMethod)) {
            getClient().get(context, url, headers, params, responseHandler);
        } else if (PUT.equals(httpMethod)) {
            getClient().put(context, url, headers, params, null, responseHandler);
        } else if (DELETE.equals(httpMethod)) {
            getClient().delete(context, url, headers, params, responseHandler);
        }
    }

    /**
     * Although this is an instance method, it writes the static flag, which switches hosts for
     * every client that reads DEBUG.
     */
    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public boolean getDebug() {
        return DEBUG;
    }
}
