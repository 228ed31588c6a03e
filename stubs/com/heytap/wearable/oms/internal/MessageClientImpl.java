// Part of the wearable OMS SDK stand-in: the MessageClient Wearable hands out, working through the SDK's own WearableApiManager; a send is answered when the service acks it.
package com.heytap.wearable.oms.internal;

import android.content.Context;
import android.os.Looper;

import com.heytap.wearable.oms.MessageClient;
import com.heytap.wearable.oms.common.PendingResult;
import com.heytap.wearable.oms.common.Status;
import com.heytap.wearable.oms.common.thread.TaskExecutor;

public class MessageClientImpl extends MessageClient {

    private final WearableApiManager manager;

    public MessageClientImpl(Context context) {
        manager = WearableApiManager.getInstance(context);
    }

    private static final class Sent implements SendMessageResult {
        private final int requestId;
        private final Status status;

        Sent(int requestId, Status status) {
            this.requestId = requestId;
            this.status = status;
        }

        @Override
        public int getRequestId() {
            return requestId;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(String nodeId, String path, byte[] data) {
        ApiCalls.Call<SendMessageResult> call = new ApiCalls.Call<>(Looper.getMainLooper(),
                (context, requestId, service) -> {
                    try {
                        return new Sent(requestId, service.sendMessage(context.getPackageName(), requestId, nodeId, path, data));
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                },
                Sent::new, true);
        return manager.enqueue(call, true);
    }

    @Override
    public void addListener(OnMessageReceivedListener listener) {
        MessageDispatcher.INSTANCE.add(listener);
        TaskExecutor.execute(manager::ensureConnected);
    }

    @Override
    public void removeListener(OnMessageReceivedListener listener) {
        MessageDispatcher.INSTANCE.remove(listener);
    }
}
