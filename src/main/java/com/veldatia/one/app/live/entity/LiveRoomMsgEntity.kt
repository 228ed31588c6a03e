/*
 * Holds one live-room message as a flat record whose fields are all nullable and defaulted, so a
 * message carrying any subset of the fields can still be built.
 */
package com.veldatia.one.app.live.entity

/**
 * Only shared_count is var, so it alone can change after construction. Defaults apply only to
 * omitted arguments, so an explicit null still yields null.
 */
data class LiveRoomMsgEntity(
        val content: String? = null,
        val type: String? = null,
        val user_name: String? = null,
        val base_price: String? = null,
        val thumb_photo_url: String? = null,
        val title: String? = "",
        val sub_title: String? = "",
        val flag_name: String? = "",
        val id: Int? = 0,
        val content_log_id: Int? = 0,
        val users_count: Int? = 0,
        val room_session_id: Int? = 0,
        val goods_num: Int? = 0,
        val is_show: Boolean? = false,
        val coupoun_name: String? = "",
        val image: String? = "",
        val lottery_id: Int? = 0,
        val lottery_type: Int? = 0,
        val number: Int? = 0,
        val open_at: String? = null,
        val current_at: String? = null,
        val coupoun_value: String? = "",
        val discount_limit: String? = "",
        val current_value: String? = "",
        val count: Int? = 0,
        var shared_count: Int? = 0,
        val redirect_h5: String? = ""
)
