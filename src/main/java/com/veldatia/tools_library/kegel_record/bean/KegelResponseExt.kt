package com.veldatia.tools_library.kegel_record.bean

import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.coroutine.IBHResponse
import com.belnofen.common_library.model.BooheeResponseV2

/**
 * Hands the data to block only when the response reports success; otherwise shows its message.
 */
inline fun <T> BooheeResponseV2<T>.takeIfSuccess(block: (T?) -> Unit) {
    if (isSuccessful()) {
        block(data)
    } else {
        BHToastUtil.show(message())
    }
}

/**
 * The response itself, typed as R, when it reports success; otherwise shows its message and gives
 * null.
 */
@Suppress("UNCHECKED_CAST")
fun <R : IBHResponse> IBHResponse.handle(): R? {
    if (isSuccessful()) {
        return this as R
    }
    BHToastUtil.show(message())
    return null
}
