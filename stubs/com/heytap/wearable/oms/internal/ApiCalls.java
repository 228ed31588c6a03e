// Stand-in for the wearable OMS SDK's ApiCalls: a call to the service wrapping the SDK's own WearableRequest (execute, result on ack or at once, failure).
package com.heytap.wearable.oms.internal;

import android.content.Context;
import android.os.Looper;

import com.heytap.wearable.oms.aidl.IWearableService;
import com.heytap.wearable.oms.common.PendingResult;
import com.heytap.wearable.oms.common.Result;
import com.heytap.wearable.oms.common.Status;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

final class ApiCalls {

    private ApiCalls() {
    }

    static final class Call<R extends Result> {

        private final WearableRequest<R> request;

        Call(Looper looper, Function3<Context, Integer, IWearableService, R> execute,
             Function2<Integer, Status, R> fail, boolean ack) {
            request = new WearableRequest<>(looper, execute, fail, ack);
        }

        int getRequestId() {
            return request.getRequestId();
        }

        PendingResult<R> getPendingResult() {
            return request.getDispatcher();
        }

        Result execute(Context context, IWearableService service) {
            return request.execute(context, service);
        }

        /** A Status completes the executed request (its own result on success); any other result is the answer. */
        @SuppressWarnings("unchecked")
        void setResult(Result result) {
            if (result instanceof Status) {
                request.complete((Status) result);
            } else {
                request.deliverResult((R) result);
            }
        }

        void fail(Status status) {
            request.deliverFailure(status);
        }
    }
}
