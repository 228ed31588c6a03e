/*
 * The four start and end values are nullable strings, while total_duration is a non-null Int.
 */
package com.belnofen.common_library.model

data class SyncSleepConflictData(
    val start_on: String?,
    val end_on: String?,
    val start_time_at: String?,
    val end_time_at: String?,
    val total_duration: Int
)
