/*
 * Holds one EventBusV2 registration: the tag, the payload class that isInstance checks events
 * against, and the listener.
 */
package com.veldatia.one.utils.event;

public class EventReceiverBody<T> {

    public String mTag;
    public Class<T> mClazz;
    public OnEventListener<T> onEventListener;

    public EventReceiverBody(String tag, Class<T> clazz, OnEventListener<T> listener) {
        mTag = tag;
        mClazz = clazz;
        onEventListener = listener;
    }
}
