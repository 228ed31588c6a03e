/*
 * Holds one named diet plan set, its type, food entries and calory value.
 */
package com.belnofen.common_library.model.other

data class DietPlanV2DataInfo(
    val name: String,
    val set_type: String,
    val detail: List<DietPlanV2Detail>,
    val calory: Int
)
