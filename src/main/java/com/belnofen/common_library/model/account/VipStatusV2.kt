/*
 * Holds membership status: flags, day counts, a cellphone, a banner URL and optional page URLs,
 * all as mutable properties.
 */
package com.belnofen.common_library.model.account

/**
 * Nullable fields default to null, so a caller must pass only the five non-null properties.
 */
data class VipStatusV2(
    var state: String? = null,
    var app_vip_banner_url: String,
    var cellphone: String,
    var is_member: Boolean,
    var notice_tips: List<String>? = null,
    var inactive_member_duration: Int,
    var remain_day: Int,
    var expired_at: String? = null,
    var member_center_url: String? = null,
    var member_active_url: String? = null,
    var member_sale_url: String? = null,
    var bind_cellphone_url: String? = null
)
