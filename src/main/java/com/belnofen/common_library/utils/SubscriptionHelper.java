/*
 * Two overloads share one loop, one for RxJava 2 Disposable and one for RxJava 1 Subscription. A
 * null array returns at once, and because each element is checked on its own, a null or finished
 * entry does not stop the entries after it from being ended.
 */
package com.belnofen.common_library.utils;

import io.reactivex.disposables.Disposable;
import rx.Subscription;

/**
 * Ends running subscriptions; null ones and ones already ended are skipped.
 */
public class SubscriptionHelper {

    private SubscriptionHelper() {
    }

    public static void unsubscribe(Disposable... disposables) {
        // This is reached when an explicit null array is passed, not when the argument list is
        // empty.
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public static void unsubscribe(Subscription... subscriptions) {
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
