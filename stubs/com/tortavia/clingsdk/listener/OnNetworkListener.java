// Stand-in for the Cling band SDK's OnNetworkListener: the SDK account check's answer.
package com.tortavia.clingsdk.listener;

public interface OnNetworkListener {
    void onSucceeded(Object callInfo, Object response);

    void onFailed(int errorCode, String errorMessage);
}
