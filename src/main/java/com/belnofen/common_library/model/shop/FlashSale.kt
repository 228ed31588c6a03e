/*
 * Holds the start and end times of a sale window as strings.
 */
package com.belnofen.common_library.model.shop

data class FlashSale(
    val start_time: String,
    val end_time: String
)
