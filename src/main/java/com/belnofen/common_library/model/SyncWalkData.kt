/*
 * Holds one date's calories and steps, with optional conflict details.
 */
package com.belnofen.common_library.model

data class SyncWalkData(
    val date: String?,
    val calory: Float,
    val steps: Int,
    val is_conflict: Boolean,
    val conflict_data: WalkConflictData?,
    var select:Boolean = true,
)
