/*
 * Carries a non-null followings list and a need_notify_remove flag that defaults to false.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsMemberData(
    val followings: List<FriendsMember>,
    val need_notify_remove: Boolean = false,
)
