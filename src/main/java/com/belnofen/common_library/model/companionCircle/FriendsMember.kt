/*
 * Holds one member's nullable avatar_url and nickname, an is_master flag and a Long id.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsMember(
    val avatar_url: String?,
    val nickname: String?,
    val is_master: Boolean,
    val id:Long
)
