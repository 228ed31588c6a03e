/*
 * Binds any RxJava 2 stream type to a lifecycle signal: each apply overload attaches
 * lifeObservable as a stop trigger, so the stream ends on the first lifecycle emission. One
 * instance serves Observable, Flowable, Single, Maybe and Completable through compose.
 */
package com.veldatia.core.util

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

import org.reactivestreams.Publisher

import java.util.concurrent.CancellationException

class LifecycleTransformer<T>(private val lifeObservable: Observable<*>) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {



    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.takeUntil(lifeObservable)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // Flowable.takeUntil needs a Publisher; LATEST is enough because only the first emission
        // matters.
        return upstream.takeUntil(lifeObservable.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        // A Single cannot end empty, so when the first lifecycle item arrives the downstream gets
        // a CancellationException.
        return upstream.takeUntil(lifeObservable.firstOrError())
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        // A Maybe simply completes empty once the lifecycle emits its first item.
        return upstream.takeUntil(lifeObservable.firstElement())
    }

    override fun apply(upstream: Completable): CompletableSource {
        val cancelCompletable = lifeObservable
            .flatMapCompletable {
                Completable.error(CancellationException())
            }

        // Every lifecycle emission becomes a CancellationException, which
        // wins the amb and terminates the composed completable.
        return Completable.ambArray(upstream, cancelCompletable)
    }

}
