/*
 * Carries an optional device token and rule alongside a Unix time value.
 */
package com.belnofen.common_library.model.account

data class AnonymousBody(
    val device_token: String?,
    val rule: String?,
    val time_unix: Long
)
