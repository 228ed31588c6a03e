/*
 * Response body carrying only a boolean status flag, with no data payload.
 */
package com.belnofen.common_library.model.antiAge

data class UpdateCrd168TimeRsp(
    val status: Boolean
)
