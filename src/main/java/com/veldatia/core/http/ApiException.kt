package com.veldatia.core.http

/**
 *
 * 后台返回的异常数据
 * 处理异常结果用
 */
class ApiException(message: String = "", val code: Int = 0, var scheme:String? = null) : Exception(message)
