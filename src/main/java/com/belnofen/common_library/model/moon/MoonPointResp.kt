/*
 * Pairs a period day count and a phase string with a boolean status.
 */
package com.belnofen.common_library.model.moon

data class MoonPointResp(
    val period_day: Int,
    val period_phase: String,
    val status: Boolean
)
