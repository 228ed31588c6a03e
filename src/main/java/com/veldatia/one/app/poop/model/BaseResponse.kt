/*
 * Carries a message and a success flag, compared by value as a data class.
 */
package com.veldatia.one.app.poop.model

data class BaseResponse(val msg: String, val success: Boolean)
