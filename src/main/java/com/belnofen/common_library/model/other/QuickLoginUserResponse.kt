/*
 * Pairs a User with a token; both are nullable and mutable.
 */
package com.belnofen.common_library.model.other

import com.veldatia.one.model.User

data class QuickLoginUserResponse(
    var user: User?,
    var token: String?
)
