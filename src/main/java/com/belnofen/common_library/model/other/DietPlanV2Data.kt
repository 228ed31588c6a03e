/*
 * Middle level below DietPlanV2, holding a list of DietPlanV2DataInfo entries.
 */
package com.belnofen.common_library.model.other

data class DietPlanV2Data(
    val data: List<DietPlanV2DataInfo>
)
