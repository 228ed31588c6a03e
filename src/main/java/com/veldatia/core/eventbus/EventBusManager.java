/*
 * Uses Android's LocalBroadcastManager as an in-process event bus. sendEvent turns an event name
 * into an Intent action that carries one Serializable under a shared extra key. register wraps
 * each listener in its own receiver, adds that receiver to the base-class list, and registers it
 * with an IntentFilter built for the event. Sender and receiver must use the same event string.
 */
package com.veldatia.core.eventbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * describe: 发送广播通知
 * <p>
 * 发送广播 EventBusManager.sendEvent(context, event, entity);
 * <p>
 * 接收广播 new EventBusManager(context).register(event, listener);
 */
public class EventBusManager extends BaseEventHelper {

    private static final String EVENT_VALUE = "event_value";

    public EventBusManager(@NotNull Context context) {
        super(context);
    }

    public static <T extends Serializable> void sendEvent(Context context, String event,
                                                          T entity) {
        // A null context turns the send into a silent no-op.
        if (context == null) return;

        Intent intent = new Intent(event);
        intent.putExtra(EVENT_VALUE, entity);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public synchronized <T extends Serializable> EventBusManager register(final String event,
                                                                          final EventListener<T> listener) {
        // A null event or listener registers nothing, but the method still returns this, so
        // chained register calls keep working.
        if (event != null && listener != null) {
            IntentFilter intentFilter = getIntentFilter(event);
            BroadcastReceiver broadcastReceiver = createReceiver(listener);
            getBroadcastReceiverList().add(broadcastReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                    intentFilter);
        }

        return this;
    }

    private <T extends Serializable> BroadcastReceiver createReceiver(
            final EventListener<T> listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Serializable data = intent.getSerializableExtra(EVENT_VALUE);
                // The cast is unchecked. If a sender passes another Serializable type under the
                // same event, the ClassCastException appears when the listener's typed method
                // receives it.
                if (listener != null) listener.event((T) data);
            }
        };
    }
}
