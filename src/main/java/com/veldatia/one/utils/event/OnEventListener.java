/*
 * Callback that receives an event payload of type T.
 */
package com.veldatia.one.utils.event;

public interface OnEventListener<T> {

    void onEvent(T body);
}
