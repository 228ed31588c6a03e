/*
 * Both fields are nullable; an omitted content becomes null, an omitted room_session_id becomes 0.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomMsgDto(
        val content: String? = null,
        val room_session_id: Int? = 0
)
