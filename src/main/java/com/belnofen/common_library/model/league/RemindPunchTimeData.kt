/*
 * Holds an optional reminder time and an integer open_clock setting.
 */
package com.belnofen.common_library.model.league

data class RemindPunchTimeData(
    var notice_at: String? = null,
    val open_clock: Int
)
