/*
 * Callback pair for launchHttp: httpRequest runs the request, onError receives its exception.
 */
package com.veldatia.core.coroutines

interface IRequestCallBack {

    suspend fun httpRequest()
    suspend fun onError(exception: Exception)
}
