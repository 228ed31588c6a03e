/*
 * Wraps clock-in data with a boolean status that alone decides success for IBHResponse.
 */
package com.belnofen.common_library.model.league

import com.belnofen.common_library.coroutine.IBHResponse

data class ClockInDetail(
    val data: ClockInData,
    val status: Boolean
) : IBHResponse {
    override fun isSuccessful(): Boolean = status

    override fun message(): String = ""
}
