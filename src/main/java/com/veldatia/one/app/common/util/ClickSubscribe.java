package com.veldatia.one.app.common.util;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the view each time it is clicked, to whoever subscribes.
 */
public class ClickSubscribe implements Observable.OnSubscribe<View> {

    private final View view;

    public ClickSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super View> subscriber) {
        view.setOnClickListener(v -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(v);
            }
        });
    }
}
