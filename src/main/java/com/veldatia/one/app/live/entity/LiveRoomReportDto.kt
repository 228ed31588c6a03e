/*
 * Groups a content log id and session id, with an optional room id.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomReportDto(
        val content_log_id: Int,
        val room_id: String? = null,
        val room_session_id: Int
)
