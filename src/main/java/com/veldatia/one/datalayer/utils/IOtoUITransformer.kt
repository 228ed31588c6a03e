/*
 * One transformer that can be passed to compose on a Single, Flowable, Maybe, Observable or
 * Completable. Subscription, and with it the upstream work, is moved to the io scheduler. Success,
 * items, errors and completion are then delivered on the Android main thread. Operators chained
 * after compose therefore also run on the main thread.
 */
package com.veldatia.one.datalayer.utils

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * A new instance is needed for each element type T. The Completable overload ignores T because a
 * Completable emits no values.
 */
class IOtoUITransformer<T> : SingleTransformer<T, T>, FlowableTransformer<T, T>, MaybeTransformer<T, T>, ObservableTransformer<T, T>, CompletableTransformer {

    /**
     * subscribeOn acts on the source wherever it sits in the chain. observeOn only moves the
     * signals that reach the stages after it.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun apply(upstream: Completable): CompletableSource {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
