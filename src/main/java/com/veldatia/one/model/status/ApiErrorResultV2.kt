package com.veldatia.one.model.status

//接口返回错误信息
data class ApiErrorResultV2(val success: Boolean, val msg: String?)
