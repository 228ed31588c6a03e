// Stand-in for the QN scale SDK's QNResultCallback: the result of a call (code 0 is success).
package com.yolanda.health.qnblesdk.listener;

public interface QNResultCallback {
    void onResult(int code, String msg);
}
