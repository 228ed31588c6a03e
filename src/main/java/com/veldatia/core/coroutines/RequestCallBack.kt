/*
 * Base callback with an empty onError, so subclasses need only implement httpRequest.
 */
package com.veldatia.core.coroutines

abstract class RequestCallBack : IRequestCallBack {
    override suspend fun onError(exception: Exception) {
        
    }
}
