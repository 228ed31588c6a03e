/*
 * Supplies a retryWhen handler: each upstream error becomes a delayed signal that resubscribes,
 * until the retry limit is passed and the error goes through.
 */
package com.veldatia.one.utils.rxlifecycle

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryDelay(private val maxRetries: Int, private val retryDelayMillis: Int) : Function<Observable<out Throwable>, ObservableSource<*>> {
    override fun apply(observable: Observable<out Throwable>): ObservableSource<*> {
        return observable.flatMap(object : Function<Throwable, Observable<*>> {
            /**
             * Each subscription keeps its own count in the function created by [apply].
             */
            private var retryCount: Int = 0

            @Throws(Exception::class)
            override fun apply(throwable: Throwable): Observable<*> {
                // With maxRetries 2 and 3000 ms, the first error waits 3000 ms, the second 6000
                // ms, and the third is rethrown.
                return if (++retryCount > maxRetries) {
                    // Give up
                    Observable.error<Any>(throwable)
                } else Observable.timer((retryCount * retryDelayMillis).toLong(), TimeUnit.MILLISECONDS)// Retry after a delay
            }
        })
    }
}
