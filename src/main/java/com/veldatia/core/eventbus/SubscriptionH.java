/*
 * Binds one subscriber object to one of its handler methods, with a priority. Two subscriptions
 * are equal when they hold the very same subscriber instance and equal methods, so priority and
 * the active flag play no part in equality.
 */
package com.veldatia.core.eventbus;

// 注册的事件（方法）抽象为订阅（Subscription）
final class SubscriptionH {

    final Object subscriber;
    final SubscriberMethodH subscriberMethod;

    final int priority;

    /** 订阅者实例，订阅方法执行体，优先级 */
    SubscriptionH(Object subscriber, SubscriberMethodH subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
    }

    /**
     * Volatile, so a change made on one thread is seen by other threads reading the flag.
     */
    volatile boolean active;

    @Override
    public boolean equals(Object other) {
        if (other instanceof SubscriptionH) {
            SubscriptionH otherSubscription = (SubscriptionH) other;
            // Uses reference comparison, so two subscriber objects that are equal but distinct
            // count as different subscriptions.
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
