/*
 * Single-method callback that receives a possibly null response of type T.
 */
package com.belnofen.common_library.net

interface IResponseCallback<T> {
    fun response(response: T?)
}
