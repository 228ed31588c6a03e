package com.veldatia.core.eventbus;

import java.lang.reflect.Method;

/**
 * One @SubscribeH method of a subscriber: the method, its thread mode and the event type it
 * takes. methodString identifies it for equality.
 */
final class SubscriberMethodH {

    final Method method;
    final ThreadModeH threadMode;
    final Class<?> eventType;
    final String methodString;

    SubscriberMethodH(Method method, ThreadModeH threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.methodString = method.getDeclaringClass().getName() + '#' + method.getName() + '(' + eventType.getName() + ')';
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SubscriberMethodH && methodString.equals(((SubscriberMethodH) other).methodString);
    }

    @Override
    public int hashCode() {
        return methodString.hashCode();
    }
}
