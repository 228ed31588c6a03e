/*
 * Unwraps responses into their payload, or null after passing the failure message to errMsg, and
 * launches coroutines that catch any Exception from the request code. Caught exceptions go to
 * handleError, then to the caller's callback if one is given, then get printed, so none reach the
 * scope.
 */
package com.veldatia.core.coroutines

import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.http.handleError
import com.veldatia.one.model.base.BooheeResponse
import com.veldatia.one.utils.extensionfunc.IBHResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns data only when the response is non-null and success is true; a failed response sends msg
 * to errMsg, and a null receiver returns null without calling it.
 */
fun <T> BooheeResponse<T>?.awaitResponse(
    errMsg: (msg: String) -> Unit = {
        BHToastUtil.show(it)
    }
): T? {
    if (this != null) {
        if (success) {
            return data
        } else {
            errMsg(msg)
        }
    }
    return null
}

/**
 * Like awaitResponse, but yields the response object itself when isSuccessful() holds, so callers
 * keep every field.
 */
fun <T : IBHResponse> T?.awaitResponseV2(
    errMsg: (msg: String) -> Unit = {
        BHToastUtil.show(it)
    }
): T? {
    if (this != null) {
        if (isSuccessful()) {
            return this
        } else {
            errMsg(message())
        }
    }
    return null
}

inline fun CoroutineScope.launchHttp(crossinline block: suspend CoroutineScope.() -> Unit) {
    launch {
        try {
            block()
        } catch (e: Exception) {
            handleError(e)
            e.printStackTrace()
        }
    }
}

fun CoroutineScope.launchHttp(callBack: IRequestCallBack) {
    launch {
        try {
            callBack.httpRequest()
        } catch (e: Exception) {
            handleError(e)
            callBack.onError(e)
            e.printStackTrace()
        }
    }
}

fun CoroutineScope.launchHttp(
    block: suspend CoroutineScope.() -> Unit,
    errMsg: (exception: Exception) -> Unit = {},
) {
    launch {
        try {
            block()
        } catch (e: Exception) {
            handleError(e)
            errMsg(e)
            e.printStackTrace()
        }
    }
}
