/*
 * Dated sport calorie entry with optional conflict data; select defaults to true.
 */
package com.belnofen.common_library.model

data class OtherSportData(
    val date: String?,
    val calory: Float,
    val is_conflict: Boolean,
    val conflict_data: OtherSportConflictData?,
    var select: Boolean = true
)
