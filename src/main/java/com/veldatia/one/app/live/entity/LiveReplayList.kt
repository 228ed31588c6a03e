/*
 * Holds one replayable live session as parsed from the server, with a mutable subscription flag
 * the app can toggle.
 */
package com.veldatia.one.app.live.entity

data class LiveReplayList(
	var isSubscribe: Boolean = false,
	var begin_unix: Long,
	val begin_at: String? = "",
	val begin_at_str: String? = "",
	val cover_image: String? = "",
	val detail: String? = "",
	val live_streamer: String? = "",
	val room_session_id: Int,
	val room_type: String? = "",
	val status: String? = "",
	val video_id: String? = ""
)
