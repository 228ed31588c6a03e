// Stand-in for the carrier one-click login SDK's TokenResultListener: the login token, or why there is none (a JSON text with "code" and "msg").
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
