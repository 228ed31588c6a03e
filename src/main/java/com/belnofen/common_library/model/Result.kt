/*
 * Holds pre-pregnancy weight, min and max weights at weeks 12 and 40, a WeightRangeMap list, y
 * weight limits and today_week as a Float.
 */
package com.belnofen.common_library.model

data class Result(
    val before_pregnant_weight: Float,
    val max_at_12_week: Float,
    val max_at_40_week: Float,
    val min_at_12_week: Float,
    val min_at_40_week: Float,
    val weight_range_map: List<WeightRangeMap>,
    val y_max_weight: Float,
    val today_week: Float,
    val y_min_weight: Float,
)
