package com.veldatia.core.http.util

import com.veldatia.core.http.handleError
import io.reactivex.functions.Consumer

/**
 * The usual error consumer of API calls: the shared handling (a toast with the server's message
 * for an ApiException, the network/server messages, the login redirect on 401) runs first, then
 * the caller's errorAction.
 */
open class HttpErrorConsumer @JvmOverloads constructor(
        private val errorAction: (throwable: Throwable) -> Unit = {}
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        handleError(throwable)
        throwable.printStackTrace()
        errorAction(throwable)
    }
}
