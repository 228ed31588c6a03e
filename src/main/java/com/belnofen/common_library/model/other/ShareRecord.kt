/*
 * Declares share platform codes 1 to 4, a post type string and a token-only request body.
 */
package com.belnofen.common_library.model.other

/**
 * 分享动态
 *
 * 分享到哪个平台的类型
 */
const val FLATFORM_WX_CIRCLE = 1
const val FLATFORM_WX = 2
const val FLATFORM_WEIBO = 3
const val FLATFORM_QQ = 4

const val TYPE_POST = "post"

/**
 * 分享记录的请求体
 */
data class ShareRecord(val token: String?)
