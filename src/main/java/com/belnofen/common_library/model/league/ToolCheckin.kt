/*
 * Describes one check-in tool: its texts, images, links, timestamps, coupon template, period and
 * required check-in count, all read-only.
 */
package com.belnofen.common_library.model.league

/**
 * Every property is non-null with no default, so each must be supplied at construction.
 */
data class ToolCheckin(
    val challenge_doc: String,
    val coupon_template_id: Int,
    val cover: String,
    val created_at: String,
    val description: String,
    val final_pic_url: String,
    val id: Int,
    val intro_url: String,
    val notice_doc: String,
    val period: Int,
    val qr_link: String,
    val required_checkin_count: Int,
    val serial: Int,
    val short_title: String,
    val state: Int,
    val target_doc: String,
    val title: String,
    val tool_category: Int,
    val top_pic: String,
    val total: Int,
    val sign_jump_url: String,
    val record_protocol_url: String,
    val updated_at: String
)
