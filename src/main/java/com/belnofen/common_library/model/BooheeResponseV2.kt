/*
 * Wraps a typed payload and exposes its status and message through IBHResponse, so shared response
 * handling can check success.
 */
package com.belnofen.common_library.model

import com.belnofen.common_library.coroutine.IBHResponse

data class BooheeResponseV2<T>(val status: Boolean,
                               val message: String,
                               val data: T):IBHResponse{

    override fun isSuccessful(): Boolean {
        return status
    }

    override fun message(): String {
        return message
    }
}
