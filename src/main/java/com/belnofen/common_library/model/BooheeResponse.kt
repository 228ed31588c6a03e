/*
 * Wraps a typed payload with a success flag and a message.
 */
package com.belnofen.common_library.model

data class BooheeResponse<T>(val success: Boolean,
                             val msg: String,
                             val data: T)
