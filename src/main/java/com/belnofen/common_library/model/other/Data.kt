/*
 * Holds current and percentage as Float beside an Int max.
 */
package com.belnofen.common_library.model.other

data class Data(
    val current: Float,
    val max: Int,
    val percentage: Float
)
