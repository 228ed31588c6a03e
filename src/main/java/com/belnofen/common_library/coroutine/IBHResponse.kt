/*
 * Contract for a response exposing a success flag and a message string.
 */
package com.belnofen.common_library.coroutine

interface IBHResponse {
    fun isSuccessful(): Boolean

    fun message(): String
}
