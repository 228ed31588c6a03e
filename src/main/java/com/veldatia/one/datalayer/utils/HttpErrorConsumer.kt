/*
 * RxJava error Consumer that runs the shared handleError, prints the stack trace, then calls the
 * optional errorAction.
 */
package com.veldatia.one.datalayer.utils

import io.reactivex.functions.Consumer

open class HttpErrorConsumer(
        private val errorAction: (throwable: Throwable) -> Unit = {}
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        handleError(e)
        e.printStackTrace()
        errorAction(e)
    }
}
