/*
 * Every field has a default, so MoonLog() gives empty strings and isAdd false.
 */
package com.belnofen.common_library.model.moon

data class MoonLog(
    val check: String = "",
    val first_class_code: String = "",
    val url: String = "",
    val isAdd: Boolean = false
)
