/*
 * An event posted on the bus: a string tag that picks its receivers, plus an optional payload of
 * any type.
 */
package com.veldatia.one.utils.event;

public class CommonEvent<T> {

    public String mTag;
    public T mBody;

    public CommonEvent(String tag) {
        this(tag, null);
    }

    public CommonEvent(String tag, T body) {
        mTag = tag;
        mBody = body;
    }
}
