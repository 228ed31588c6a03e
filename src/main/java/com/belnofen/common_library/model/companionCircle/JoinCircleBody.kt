/*
 * Carries a single invite code that is nullable and can be reassigned after construction.
 */
package com.belnofen.common_library.model.companionCircle

data class JoinCircleBody(
    var invite_code: String?,
)
