// Stand-in for the wearable OMS SDK's PendingResult: an answer that will come; the callback gets it on the caller's looper.
package com.heytap.wearable.oms.common;

public interface PendingResult<R extends Result> {

    interface ResultCallback<R extends Result> {
        void onResult(R result);
    }

    void setResultCallback(ResultCallback<R> callback);
}
