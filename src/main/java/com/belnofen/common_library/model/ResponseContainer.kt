package com.belnofen.common_library.model

/**
 * 带状态的接口返回：status 为 true 时 data 有效，否则 message 是服务端给的说明
 */
class ResponseContainer<T> {
    var status: Boolean = false
    var message: String? = null
    var data: T? = null
}
