/*
 * Generic response wrapper pairing a success flag and message with a typed payload.
 */
package com.veldatia.one.model.base

data class BooheeResponse<T>(
    val success: Boolean,
    val msg: String,
    val data: T
)
