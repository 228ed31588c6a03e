/*
 * Holds one API error: nullable code and message, plus a mutable scheme that defaults to empty.
 */
package com.belnofen.common_library.net

class ApiErr(
    val code: Int?,
    val message: String?,
    var scheme: String? = ""
)
