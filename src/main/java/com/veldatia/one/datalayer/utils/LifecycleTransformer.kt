/*
 * Ends any RxJava stream once lifeObservable emits, applied through compose(); one instance serves
 * Observable, Flowable, Single, Maybe and Completable.
 */
package com.veldatia.one.datalayer.utils

import io.reactivex.BackpressureStrategy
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
import java.util.concurrent.CancellationException
import org.reactivestreams.Publisher

class LifecycleTransformer<T>(private val lifeObservable: Observable<*>) :
    ObservableTransformer<T, T>,
    FlowableTransformer<T, T>,
    SingleTransformer<T, T>,
    MaybeTransformer<T, T>,
    CompletableTransformer {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Observable and Flowable simply complete when the first lifecycle item arrives.
        return upstream.takeUntil(lifeObservable)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // LATEST backpressure is enough, since only the first lifecycle item matters.
        return upstream.takeUntil(lifeObservable.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        // Single.takeUntil signals CancellationException on the first lifecycle item, which
        // handleError ignores; Maybe instead completes empty.
        return upstream.takeUntil(lifeObservable.firstOrError())
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.takeUntil(lifeObservable.firstElement())
    }

    override fun apply(upstream: Completable): CompletableSource {
        // ambArray races the upstream against a CancellationException raised on the first
        // lifecycle item; whichever signals first wins, and the other is disposed.
        return Completable.ambArray(
            upstream,
            lifeObservable.flatMapCompletable { Completable.error(CancellationException()) }
        )
    }
}
