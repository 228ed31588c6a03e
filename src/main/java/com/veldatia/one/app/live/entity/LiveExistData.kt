/*
 * Live-session status payload; begin_unix and room_type default to empty strings.
 */
package com.veldatia.one.app.live.entity

data class LiveExistData(
    val begin_unix: String? = "",
    val live: Boolean,
    val room_session_id: Int,
    val room_type: String? = "",
)
