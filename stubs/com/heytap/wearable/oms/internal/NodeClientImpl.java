// Part of the wearable OMS SDK stand-in: the NodeClient Wearable hands out, working through the SDK's own WearableApiManager.
package com.heytap.wearable.oms.internal;

import android.content.Context;
import android.os.Looper;

import com.heytap.wearable.oms.Node;
import com.heytap.wearable.oms.NodeClient;
import com.heytap.wearable.oms.common.PendingResult;
import com.heytap.wearable.oms.common.Status;
import com.heytap.wearable.oms.common.thread.TaskExecutor;

public class NodeClientImpl extends NodeClient {

    private final WearableApiManager manager;

    public NodeClientImpl(Context context) {
        manager = WearableApiManager.getInstance(context);
    }

    private static final class Found implements NodeResult {
        private final Node node;
        private final Status status;

        Found(Node node, Status status) {
            this.node = node;
            this.status = status;
        }

        @Override
        public Node getNode() {
            return node;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    @Override
    public PendingResult<NodeResult> getNode() {
        ApiCalls.Call<NodeResult> call = new ApiCalls.Call<>(Looper.getMainLooper(),
                (context, requestId, service) -> {
                    try {
                        NodeParcelable node = service.getNode(context.getPackageName());
                        return new Found(node, node.getStatus());
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                },
                (requestId, status) -> new Found(null, status), false);
        return manager.enqueue(call, false);
    }

    @Override
    public void addListener(OnNodeChangedListener listener) {
        NodeDispatcher.INSTANCE.add(listener);
        TaskExecutor.execute(manager::ensureConnected);
    }

    @Override
    public void removeListener(OnNodeChangedListener listener) {
        NodeDispatcher.INSTANCE.remove(listener);
    }
}
