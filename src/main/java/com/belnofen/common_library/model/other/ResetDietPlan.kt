/*
 * Pairs a boolean result flag with the diet plan data it carries.
 */
package com.belnofen.common_library.model.other

data class ResetDietPlan (
    val result: Boolean,
    val data: DietPlanV2Data
)
