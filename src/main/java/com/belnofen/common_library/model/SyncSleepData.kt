/*
 * Holds one sleep record with optional conflict details.
 */
package com.belnofen.common_library.model

data class SyncSleepData(
    val date: String?,
    val start_time_at: String?,
    val end_time_at: String?,
    val start_on: String?,
    val end_on: String?,
    val total_duration: Int,
    val is_conflict: Boolean,
    val conflict_data: SyncSleepConflictData?,
    var select: Boolean = true
)
