/*
 * One notice entry in a circle; content is required, while avatar and nickname may be null.
 */
package com.belnofen.common_library.model.companionCircle

data class CircleNoticeList(
    val avatar: String?,
    val content: String,
    val nickname: String?
)
