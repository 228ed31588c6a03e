/*
 * Carries a token and user_key pair, either of which may be null.
 */
package com.belnofen.common_library.model

data class AnonymousResp constructor(
    val token:String?,
    val user_key:String?
)
