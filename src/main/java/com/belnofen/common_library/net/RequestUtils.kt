/*
 * Network extension helpers: a map is serialized to a JSON request body with the shared Gson, and
 * responses are unwrapped to their payload, or to null after the error message goes to a
 * toast-showing callback.
 */
package com.belnofen.common_library.net

import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.coroutine.IBHResponse
import com.belnofen.common_library.model.BooheeResponse
import okhttp3.MediaType
import okhttp3.RequestBody

fun Map<String, *>.toRequestBody(): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), BooheeApiServiceProviderV2.gson.toJson(this))

fun <T> BooheeResponse<T>?.handleResp(errMsgCallback: (String) -> Unit = {
    // 错误提示
    BHToastUtil.show(it)
}): T? {
    // Stays null for a null receiver, so no callback fires then.
    var result: T? = null
    this?.apply {
        if (success)
            result = data
        else
            errMsgCallback.invoke(msg)
    }
    return result
}

fun <T : IBHResponse> T?.handleRespV2(errMsgCallback: (String) -> Unit = {
    // 错误提示
    BHToastUtil.show(it)
}): T? {
    var result: T? = null
    this?.apply {
        if (isSuccessful())
            // Returns the response itself, not a payload field.
            result = this
        else
            errMsgCallback.invoke(message())
    }
    return result
}
