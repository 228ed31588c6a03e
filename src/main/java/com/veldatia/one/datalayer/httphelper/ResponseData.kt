/*
 * One-method callback through which the helpers deliver a possibly null result.
 */
package com.veldatia.one.datalayer.httphelper

interface ResponseData<T> {

    fun onResponse(data: T?)
}
