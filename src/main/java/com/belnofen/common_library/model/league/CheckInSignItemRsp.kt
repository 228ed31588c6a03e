/*
 * Pairs a CheckinUserInfo record with cover_url, qr_link and two title strings.
 */
package com.belnofen.common_library.model.league

data class CheckInSignItemRsp(
    val checkin_user_info: CheckinUserInfo,
    val cover_url: String,
    val qr_link: String,
    val short_title: String,
    val title: String
)
