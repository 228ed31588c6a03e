/*
 * Holds one circle member's profile and today's status: nickname, weight progress from begin to
 * target, calorie figures, and flags for which daily records exist.
 */
package com.belnofen.common_library.model.companionCircle

/**
 * need_notify_remove is the only var and is declared in the constructor, so setting it changes
 * equals, hashCode and copy results.
 */
data class CircleMemberInfoData(
    val cycle_nickname: String?,
    val gender: String?,
    val continuous_active_days: Int,
    val cycle_flag: String?,
    val calories_in: String?,
    val calories_out: String?,
    val latest_weight:Double,
    val target_percent_s :String?,
    val target_percent:Double,
    val begin_weight: Double,
    val target_weight: Double,
    val target: String?,
    val today_recorded_activity: Boolean,
    val today_recorded_eating: Boolean,
    val today_recorded_poo: Boolean,
    val today_recorded_weight: Boolean,
    var need_notify_remove: Boolean = false
)
