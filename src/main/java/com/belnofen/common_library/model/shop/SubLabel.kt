/*
 * Pairs a numeric id with a display name for one sub-label.
 */
package com.belnofen.common_library.model.shop

data class SubLabel(
    val id: Int,
    val name: String
)
