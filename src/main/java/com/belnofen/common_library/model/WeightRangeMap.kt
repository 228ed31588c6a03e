/*
 * Immutable pair of Float x and y values with value-based equality.
 */
package com.belnofen.common_library.model

data class WeightRangeMap(val x: Float, val y: Float)
