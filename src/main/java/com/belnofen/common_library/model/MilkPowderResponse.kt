/*
 * Pairs a nullable list of milk powder items with a required max_page Int.
 */
package com.belnofen.common_library.model

data class MilkPowderResponse(
    val data: List<MilkPowderItem>?,
    val max_page: Int
)
