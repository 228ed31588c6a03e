/*
 * SingleObserver built from three optional lambdas, each a no-op by default, so callers supply
 * only the callbacks they need.
 */
package com.veldatia.one.datalayer.utils

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class HttpSingleObserver<T>(
        private val successAction: (t: T) -> Unit = {},
        private val subscribeAction: (d: Disposable) -> Unit = {},
        private val errorAction: (throwable: Throwable) -> Unit = {}
) : SingleObserver<T> {

    override fun onSubscribe(d: Disposable) {
        subscribeAction(d)
    }

    override fun onSuccess(t: T) {
        successAction(t)
    }

    // Shared handling runs before errorAction, so its toast or redirect comes first.
    override fun onError(e: Throwable) {
        handleError(e)
        errorAction(e)
        e.printStackTrace()
    }
}
