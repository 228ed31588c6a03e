/*
 * Pairs a code and name with their latest and recent entries.
 */
package com.belnofen.common_library.model.family

data class ParentWeightRecord(
    val code: String,
    val data: LineData,
    val name: String
)
