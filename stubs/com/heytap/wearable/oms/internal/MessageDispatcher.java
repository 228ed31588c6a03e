// Stand-in for the wearable OMS SDK's MessageDispatcher: hands received messages to the app's listeners on the main thread.
package com.heytap.wearable.oms.internal;

import android.os.Handler;
import android.os.Looper;

import com.heytap.wearable.oms.MessageClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageDispatcher {

    public static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MessageClient.OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    private MessageDispatcher() {
    }

    void add(MessageClient.OnMessageReceivedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void remove(MessageClient.OnMessageReceivedListener listener) {
        listeners.remove(listener);
    }

    /** Messages are never sticky: a listener added later does not get earlier ones. */
    void dispatch(final MessageEventParcelable event, boolean sticky) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (MessageClient.OnMessageReceivedListener l : listeners) {
                    l.onMessageReceived(event);
                }
            }
        });
    }
}
