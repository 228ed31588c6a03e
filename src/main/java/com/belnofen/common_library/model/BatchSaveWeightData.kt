/*
 * Holds one dated body-composition reading, such as weight, body fat and BMI, with a conflict
 * flag.
 */
package com.belnofen.common_library.model

data class BatchSaveWeightData(
        var date: String?,
        var weight: Float,
        var body_fat: Float,
        var bmi: Float,
        var sinew: Float,
        var water: Float,
        var protein: Float,
        var visfat: Float,
        var muscle: Float,
        var is_conflict: Boolean
)
