/*
 * Builds JSON requests against one of two hosts and queues them through RequestManager. Each
 * static helper prefixes the path with getHost, adds base params through putBaseParams, and hands
 * the request to RequestManager with the caller's context. get puts the params in the query string
 * and sends no body, while post, put and delete send them as the body.
 */
package com.veldatia.one.video.client;

import android.content.Context;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.RequestManager;
import com.veldatia.core.http.client.BaseJsonRequest;

public class SportClient extends BaseJsonRequest {

    public static final String QA = "https://sport-qa.example";
    public static final String PRODUCTION = "https://sport.example";

    public static String getHost() {
        // DEBUG, inherited from the base request, picks the QA host over production for every
        // helper.
        return DEBUG ? QA : PRODUCTION;
    }

    public SportClient(int method, String url, JsonParams jsonParams, JsonCallback callback) {
        // The same callback fills both callback slots of the base constructor, so one object
        // receives both success and failure.
        super(method, url, jsonParams, callback, callback);
    }

    /**
     * get
     *
     * @param url      ------ 接口地址，如：/api/v1/search
     * @param callback -- 回调
     */
    public static void get(String url, JsonCallback callback, Context context) {
        get(url, null, callback, context);
    }

    /**
     * get
     *
     * @param url        ------ 接口地址，如：/api/v1/search
     * @param jsonParams ------ 请求参数
     * @param callback   -- 回调
     */
    public static void get(String url, JsonParams jsonParams, JsonCallback callback, Context context) {
        // Method code 0 is used for get, with 1, 2 and 3 below for post, put and delete; the
        // params end up in the URL, and the body argument is null.
        SportClient client = new SportClient(0, getUrlWithQueryString(getHost() + url,
                putBaseParams(jsonParams)), null, callback);
        RequestManager.addRequest(client, context);
    }

    /**
     * post
     *
     * @param url        ------ 接口地址，如：/api/v1/search
     * @param jsonParams ------ 请求参数
     * @param callback   -- 回调
     */
    public static void post(String url, JsonParams jsonParams, JsonCallback callback, Context context) {
        SportClient client = new SportClient(1, getHost() + url, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(client, context);

    }

    /**
     * put
     *
     * @param url        ------ 接口地址，如：/api/v1/search
     * @param jsonParams ------ 请求参数
     * @param callback   -- 回调
     */
    public static void put(String url, JsonParams jsonParams, JsonCallback callback, Context context) {
        SportClient client = new SportClient(2, getHost() + url, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(client, context);
    }

    /**
     * delete
     *
     * @param url        ------ 接口地址，如：/api/v1/search
     * @param jsonParams ------ 请求参数
     * @param callback   -- 回调
     */
    public static void delete(String url, JsonParams jsonParams, JsonCallback callback, Context context) {
        SportClient client = new SportClient(3, getHost() + url, putBaseParams(jsonParams), callback);
        RequestManager.addRequest(client, context);
    }
}
