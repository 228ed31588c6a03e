/*
 * Connects the global greenrobot EventBus to tag-based listeners tied to one LifecycleOwner. The
 * constructor adds it as a lifecycle observer. ON_CREATE registers it with the default bus, and
 * ON_DESTROY detaches it, clears the tag map and unregisters. Each CommonEvent delivered on the
 * main thread is looked up by tag in mMap, and its body goes to the registered receivers whose
 * class accepts that body. register can be chained, and it recreates the map if onDestroy has
 * nulled it.
 */
package com.veldatia.one.utils.event;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传递事件总线
 */

public class EventBusV2 implements LifecycleObserver {

    private LifecycleOwner lifecycleOwner;

    /**
     * Receivers keyed by tag; several receivers can share a tag, and they are kept in registration
     * order.
     */
    private Map<String, List<EventReceiverBody>> mMap = new HashMap<>();

    public EventBusV2(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        mMap.clear();
        // After this, onEventMainThread returns early on the null check, and a later register
        // builds a fresh map.
        mMap = null;
        lifecycleOwner = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Picked up by EventBus through its onEventMainThread naming convention, so CommonEvent posts
     * arrive here on the main thread.
     */
    public void onEventMainThread(CommonEvent event) {
        if (event == null) return;
        if (mMap == null) return;
        if (mMap.containsKey(event.mTag)) {
            List<EventReceiverBody> list = mMap.get(event.mTag);
            if (list == null) return;
            for (EventReceiverBody body : list) {
                // Receivers are filtered by payload type, and a null body never passes isInstance,
                // so an event without a body reaches no receiver.
                if (body.mClazz == null || !body.mClazz.isInstance(event.mBody)) continue;
                if (body.onEventListener == null) return;
                //noinspection unchecked
                body.onEventListener.onEvent(event.mBody);
            }
        }
    }

    public <T> EventBusV2 register(String tag, Class<T> clazz, OnEventListener<T> onEventListener) {
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        EventReceiverBody<T> body = new EventReceiverBody<>(tag, clazz, onEventListener);
        // Fetching the existing list and putting it back covers both the first and later
        // registrations under a tag; registering the same listener twice means it is called twice.
        List<EventReceiverBody> list = mMap.get(tag);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(body);
        mMap.put(tag, list);
        return this;
    }
}
