/*
 * Holds one history entry: a run_at string, times and check_days counts, and a state code.
 */
package com.belnofen.common_library.model.tools

data class ToolChallengeHistoryData(
    val run_at: String,
    val times: Int,
    val check_days: Int,
    val state: Int
)
