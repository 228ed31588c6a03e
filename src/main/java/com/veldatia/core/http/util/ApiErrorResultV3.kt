package com.veldatia.core.http.util

/**
 * The v3 result body: {"success": false, "msg": "..."}.
 */
data class ApiErrorResultV3(val success: Boolean, val msg: String?)
