/*
 * Holds a default cycle and duration, each beside a list of integers named as its range.
 */
package com.belnofen.common_library.model.moon

data class Default(
    val cycle_range: List<Int>,
    val default_cycle: Int,
    val default_duration: Int,
    val duration_range: List<Int>
)
