// Part of the wearable OMS SDK stand-in: the companion (health) app's service with a watch a test connects (connectWatch), sends messages from (sendFromWatch) and reads what the app sent it (getSentMessages); a test binds it for the SDK's service intent.
package com.heytap.wearable.oms.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.heytap.wearable.oms.aidl.IWearableListener;
import com.heytap.wearable.oms.aidl.IWearableService;
import com.heytap.wearable.oms.common.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInWearableService extends IWearableService.Stub {

    /** A message the app sent to the watch. */
    public static final class Sent {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Sent(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    private static final Status NO_WATCH = new Status(6, "no watch connected");
    /** The watch answers a message after this long. */
    private static final long ACK_DELAY_MS = 20;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, IWearableListener> listeners = new ConcurrentHashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private volatile NodeParcelable node;
    private int requestIds;

    @Override
    public void addListener(String packageName, IWearableListener listener) {
        listeners.put(packageName, listener);
    }

    @Override
    public NodeParcelable getNode(String packageName) {
        NodeParcelable n = node;
        return n != null ? n : new NodeParcelable(NO_WATCH);
    }

    @Override
    public Status sendMessage(String packageName, final int requestId, String nodeId, String path, byte[] data) {
        NodeParcelable n = node;
        if (n == null || !n.isConnected() || !n.getId().equals(nodeId)) {
            return NO_WATCH;
        }
        synchronized (sent) {
            sent.add(new Sent(nodeId, path, data));
        }
        final IWearableListener listener = listeners.get(packageName);
        if (listener != null) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAck(requestId, Status.SUCCESS);
                    } catch (RemoteException ignored) {
                    }
                }
            }, ACK_DELAY_MS);
        }
        return Status.SUCCESS;
    }

    // ---- stand-in controls, for tests ----

    public void connectWatch(String id, String displayName) {
        node = new NodeParcelable(id, displayName, true);
        for (IWearableListener l : listeners.values()) {
            try {
                l.onPeerConnected(node);
            } catch (RemoteException ignored) {
            }
        }
    }

    public void disconnectWatch() {
        NodeParcelable old = node;
        if (old == null) {
            return;
        }
        node = new NodeParcelable(old.getId(), old.getDisplayName(), false);
        for (IWearableListener l : listeners.values()) {
            try {
                l.onPeerDisconnected(node);
            } catch (RemoteException ignored) {
            }
        }
    }

    public void sendFromWatch(String path, byte[] data) {
        NodeParcelable n = node;
        if (n == null) {
            return;
        }
        MessageEventParcelable event;
        synchronized (this) {
            event = new MessageEventParcelable(++requestIds, n.getId(), path, data);
        }
        for (IWearableListener l : listeners.values()) {
            try {
                l.onMessageReceived(event);
            } catch (RemoteException ignored) {
            }
        }
    }

    public List<Sent> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
