/*
 * Top level of a nested list: each DietPlanV2Data holds DietPlanV2DataInfo entries.
 */
package com.belnofen.common_library.model.other

data class DietPlanV2(
    val data: List<DietPlanV2Data>
)
