package com.veldatia.period.http;

import rx.Subscriber;

/**
 * A subscriber that ignores every signal; subclasses override the ones they handle.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
