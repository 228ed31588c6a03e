/*
 * Holds one check-in status record as flat, immutable, non-null values: integer ids and counters,
 * string timestamps and labels, and a today flag.
 */
package com.belnofen.common_library.model.tools

data class DietClockInStatus(
    val account_id: Int,
    val calendar: String,
    val created_at: String,
    val end_at: String,
    val id: Int,
    val mark: String,
    val notice_at: String,
    val open_clock: Int,
    val run_at: String,
    val state: Int,
    val surplus_days: Int,
    val times: Int,
    val today_checkined: Boolean,
    val tool_checkin_id: String,
    val updated_at: String
)
