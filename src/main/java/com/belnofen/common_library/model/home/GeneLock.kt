/*
 * Pairs a category name with a count of days, with no behaviour of its own.
 */
package com.belnofen.common_library.model.home

data class GeneLock(
    val category_name: String,
    val days: Int,
)
