package com.belnofen.common_library.extensionfunc

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 *
 * @param maxRetries       最大重连次数
 * @param retryDelayMillis 重连间隔
 */
class RetryDelay(private val maxRetries: Int, private val retryDelayMillis: Int) : Function<Observable<out Throwable>, ObservableSource<*>> {

    override fun apply(observable: Observable<out Throwable>): ObservableSource<*> {
        // retryWhen calls apply once per subscription, so each subscription counts its own retries.
        var retryCount = 0
        return observable.flatMap { throwable ->
            retryCount++
            if (retryCount > maxRetries) {
                // Once retries are used up, the last error is sent on and the stream ends.
                Observable.error<Any>(throwable)
            } else {
                // The wait grows with each retry: with 3000 ms, the first retry waits 3000 ms and
                // the second 6000 ms.
                Observable.timer((retryCount * retryDelayMillis).toLong(), TimeUnit.MILLISECONDS)
            }
        }
    }

}
