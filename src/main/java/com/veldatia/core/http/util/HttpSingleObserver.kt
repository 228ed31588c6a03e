package com.veldatia.core.http.util

import com.veldatia.core.http.handleError
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * A SingleObserver for API calls; each action may be left out. Errors go through the shared
 * handling (toast with the server's message, login redirect on 401) before onError.
 */
open class HttpSingleObserver<T> @JvmOverloads constructor(
        onSuccess: ((t: T) -> Unit)? = null,
        onSubscribe: ((d: Disposable) -> Unit)? = null,
        onError: ((throwable: Throwable) -> Unit)? = null
) : SingleObserver<T> {

    private val successAction = onSuccess
    private val subscribeAction = onSubscribe
    private val errorAction = onError

    override fun onSubscribe(d: Disposable) {
        subscribeAction?.invoke(d)
    }

    override fun onSuccess(t: T) {
        successAction?.invoke(t)
    }

    override fun onError(e: Throwable) {
        handleError(e)
        errorAction?.invoke(e)
        e.printStackTrace()
    }
}
