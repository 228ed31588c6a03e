/*
 * Carries a live room session id, which is 0 when omitted.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomEnterDto(
    val room_session_id: Int? = 0
)
