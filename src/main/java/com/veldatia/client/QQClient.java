/*
 * Looks up who owns an access token by appending the token to URL and sending a GET through the
 * shared doRequest.
 */
package com.veldatia.client;

import com.loopj.http.AsyncHttpResponseHandler;

public class QQClient extends BaseClient {
    public static final String URL = "https://graph.qq.com/oauth2.0/me?access_token=";

    public static void get(String access_token, AsyncHttpResponseHandler responseHandler) {
        String absoluteUrl = URL + access_token;
        doRequest("get", absoluteUrl, null, responseHandler);
    }
}
