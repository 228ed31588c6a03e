// Stand-in for the wearable OMS SDK's ResultDispatcher: holds a request's answer and gives it to the callback on the looper, whichever comes first.
package com.heytap.wearable.oms.core;

import android.os.Handler;
import android.os.Looper;

import com.heytap.wearable.oms.common.PendingResult;
import com.heytap.wearable.oms.common.Result;
import com.heytap.wearable.oms.common.Status;

public abstract class ResultDispatcher<R extends Result> implements PendingResult<R> {

    private final Handler handler;
    private R result;
    private ResultCallback<R> callback;

    public ResultDispatcher(Looper looper) {
        handler = new Handler(looper);
    }

    protected abstract R createFailedResult(Status status);

    public void setResult(R r) {
        ResultCallback<R> cb;
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = r;
            cb = callback;
        }
        deliver(cb, r);
    }

    public void setFailure(Status status) {
        setResult(createFailedResult(status));
    }

    @Override
    public void setResultCallback(ResultCallback<R> cb) {
        R r;
        synchronized (this) {
            callback = cb;
            r = result;
        }
        deliver(cb, r);
    }

    private void deliver(final ResultCallback<R> cb, final R r) {
        if (cb != null && r != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onResult(r);
                }
            });
        }
    }
}
