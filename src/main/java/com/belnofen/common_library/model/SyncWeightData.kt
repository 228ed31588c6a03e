/*
 * Holds one body composition record plus conflict details; select is mutable, defaults to true and
 * affects equality.
 */
package com.belnofen.common_library.model

data class SyncWeightData(
    val date: String?,
    val weight: Float,
    val body_fat: Float,
    val bmi: Float,
    val sinew: Float,
    val water: Float,
    val protein: Float,
    val visfat: Float,
    val muscle: Float,
    val is_conflict: Boolean,
    val conflict_data: SyncWeightConflictData?,
    var select:Boolean = true

)
