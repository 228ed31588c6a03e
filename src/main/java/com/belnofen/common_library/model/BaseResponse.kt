/*
 * Holds a reply's message text and success flag; neither field may be null.
 */
package com.belnofen.common_library.model

data class BaseResponse(
    val msg: String,  // 操作成功
    val success: Boolean  // true
)
