/*
 * Wraps nullable FriendsMemberData; callers must check for null before reading followings.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsMemberResp(
    val data: FriendsMemberData?,
)
