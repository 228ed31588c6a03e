/*
 * Holds a nullable invite code and a mutable need_notify_remove flag, false by default.
 */
package com.belnofen.common_library.model.companionCircle

data class InviteCodeData(
    val invite_code: String?,
    var need_notify_remove: Boolean = false,
)
