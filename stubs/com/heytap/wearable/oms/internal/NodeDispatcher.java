// Stand-in for the wearable OMS SDK's NodeDispatcher: tells the app's listeners on the main thread when the node comes or goes; a sticky node is also given to listeners added later.
package com.heytap.wearable.oms.internal;

import android.os.Handler;
import android.os.Looper;

import com.heytap.wearable.oms.NodeClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NodeDispatcher {

    public static final NodeDispatcher INSTANCE = new NodeDispatcher();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NodeClient.OnNodeChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile NodeParcelable current;

    private NodeDispatcher() {
    }

    void add(final NodeClient.OnNodeChangedListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        final NodeParcelable node = current;
        if (node != null && node.isConnected()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPeerConnected(node);
                }
            });
        }
    }

    void remove(NodeClient.OnNodeChangedListener listener) {
        listeners.remove(listener);
    }

    void dispatch(final NodeParcelable node, boolean sticky) {
        if (node == null) {
            return;
        }
        if (sticky) {
            current = node;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (NodeClient.OnNodeChangedListener l : listeners) {
                    if (node.isConnected()) {
                        l.onPeerConnected(node);
                    } else {
                        l.onPeerDisconnected(node);
                    }
                }
            }
        });
    }
}
