/*
 * Holds two day counts, a date string, a numeric id and state, and a today flag.
 */
package com.belnofen.common_library.model.league

data class CheckinUserInfo(
    val check_days: Int,
    val connect_check_days: Int,
    val date: String,
    val id: Int,
    val state: Int,
    val today_checkin: Boolean
)
