/*
 * Pairs a room session ID with a lottery ID; share_type is optional and defaults to null.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomShareDto(
    val room_session_id: Int,
    val lottery_id: Int,
    val share_type: String? = null
)
