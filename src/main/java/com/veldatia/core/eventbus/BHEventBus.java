/*
 * Keeps subscriptions to event types and delivers posted events by reflection. register() turns
 * each qualifying method into a subscription filed under its parameter type; post() gathers every
 * subscription whose type accepts the event and hands each to deliver(), which picks the thread;
 * invoke() runs the method. The shared `active` flag links these steps: unregister() clears it, so
 * deliveries already queued on the main handler or the executor are dropped.
 */
package com.veldatia.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus: register() finds the subscriber's public one-argument methods marked
 * @SubscribeH, post() calls those whose argument type accepts the event, on the thread their
 * ThreadModeH asks for. An event nobody takes is posted again as a NoSubscriberEventH.
 */
public class BHEventBus {

    /**
     * Created lazily by getDefault() with double-checked locking; volatile makes the finished
     * instance visible to other threads.
     */
    private static volatile BHEventBus sDefault;

    /**
     * Keyed by the declared parameter type. Copy-on-write lists let post() and unregister()
     * iterate while other calls add or remove.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<SubscriptionH>> subscriptionsByType = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EventBusBuilderH builder;

    public BHEventBus() {
        this(new EventBusBuilderH());
    }

    BHEventBus(EventBusBuilderH builder) {
        this.builder = builder;
    }

    public static BHEventBus getDefault() {
        if (sDefault == null) {
            synchronized (BHEventBus.class) {
                if (sDefault == null) {
                    sDefault = new BHEventBus();
                }
            }
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        // getMethods() yields only public methods, inherited ones included; static methods and
        // those without exactly one parameter are skipped below.
        for (Method method : subscriber.getClass().getMethods()) {
            SubscribeH annotation = method.getAnnotation(SubscribeH.class);
            Class<?>[] types = method.getParameterTypes();
            if (annotation == null || types.length != 1 || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            SubscriberMethodH subscriberMethod = new SubscriberMethodH(method, annotation.threadMode(), types[0]);
            CopyOnWriteArrayList<SubscriptionH> subscriptions = subscriptionsByType.get(types[0]);
            if (subscriptions == null) {
                subscriptions = new CopyOnWriteArrayList<>();
                subscriptionsByType.put(types[0], subscriptions);
            }
            SubscriptionH subscription = new SubscriptionH(subscriber, subscriberMethod, 0);
            // Registering an equal subscription twice throws; methods handled before it in this
            // loop stay registered.
            if (subscriptions.contains(subscription)) {
                throw new EventBusExceptionH("Subscriber " + subscriber.getClass() + " already registered");
            }
            // Set before the add, so a post that sees the subscription also finds it active.
            subscription.active = true;
            subscriptions.add(subscription);
        }
    }

    public void unregister(Object subscriber) {
        for (CopyOnWriteArrayList<SubscriptionH> subscriptions : subscriptionsByType.values()) {
            for (SubscriptionH subscription : subscriptions) {
                // Matches by identity, not equals(). Removing while iterating is allowed because
                // the loop walks a snapshot of the list.
                if (subscription.subscriber == subscriber) {
                    subscription.active = false;
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    public void post(Object event) {
        List<SubscriptionH> targets = new ArrayList<>();
        for (Map.Entry<Class<?>, CopyOnWriteArrayList<SubscriptionH>> entry : subscriptionsByType.entrySet()) {
            // isInstance also matches supertypes, so a String event reaches methods taking
            // CharSequence or Object. A null event matches no type.
            if (entry.getKey().isInstance(event)) {
                targets.addAll(entry.getValue());
            }
        }
        if (targets.isEmpty()) {
            // The event is wrapped only once; a NoSubscriberEventH that nobody takes stops here
            // instead of being posted again and again.
            if (!(event instanceof NoSubscriberEventH)) {
                post(new NoSubscriberEventH(this, event));
            }
            return;
        }
        // Checked once per post; deliver() uses it to decide between running inline and handing
        // off.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (SubscriptionH subscription : targets) {
            deliver(subscription, event, onMainThread);
        }
    }

    private void deliver(final SubscriptionH subscription, final Object event, boolean onMainThread) {
        final PendingPostH pending = PendingPostH.obtainPendingPost(subscription, event);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                invoke(pending);
            }
        };
        switch (subscription.subscriberMethod.threadMode) {
            // MainThread runs inline on the main thread, otherwise through the main Handler.
            // BackgroundThread goes to the executor only when posted from the main thread. Async
            // always uses the executor. Any other mode runs on the posting thread.
            case MainThread:
                if (onMainThread) {
                    run.run();
                } else {
                    mainHandler.post(run);
                }
                break;
            case BackgroundThread:
                if (onMainThread) {
                    builder.executorService.execute(run);
                } else {
                    run.run();
                }
                break;
            case Async:
                builder.executorService.execute(run);
                break;
            default:
                run.run();
        }
    }

    private void invoke(PendingPostH pending) {
        SubscriptionH subscription = pending.subscription;
        Object event = pending.event;
        // Both fields are copied out first, so nothing reads the pending post after it is
        // released.
        PendingPostH.releasePendingPost(pending);
        if (subscription == null || !subscription.active) {
            return;
        }
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // Unwraps the subscriber's own exception as the cause; it surfaces on whichever thread
            // ran the delivery.
            throw new EventBusExceptionH("Invoking subscriber failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new EventBusExceptionH(e);
        }
    }
}
