/*
 * Callback that receives a single result of type T, which may be null.
 */
package com.veldatia.one.app.common.net.callback

interface IResponseCallback<T> {

    fun response(response: T?)

}
