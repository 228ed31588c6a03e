/*
 * Wraps nullable InviteCodeData, so both the payload and its invite code can be absent.
 */
package com.belnofen.common_library.model.companionCircle

data class InviteCodeResp(
    val data: InviteCodeData?,
)
