/*
 * Pairs a current value with its max and a stored percentage.
 */
package com.belnofen.common_library.model

data class WidgetData(
    val current: Double,
    val max: Double,
    val percentage: Double
)
