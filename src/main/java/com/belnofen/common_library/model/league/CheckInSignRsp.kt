/*
 * Wraps exactly one CheckInSignItemRsp in its data field, with no other fields.
 */
package com.belnofen.common_library.model.league

data class CheckInSignRsp(
    val data: CheckInSignItemRsp
)
