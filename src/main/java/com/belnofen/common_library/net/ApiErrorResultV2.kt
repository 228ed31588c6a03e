/*
 * Value-compared API result with a success flag, optional message and mutable scheme.
 */
package com.belnofen.common_library.net

data class ApiErrorResultV2(val success: Boolean, val msg: String?, var scheme: String = "")
