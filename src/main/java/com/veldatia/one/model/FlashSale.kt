/*
 * Immutable data holder for a sale's start and end times, both kept as strings.
 */
package com.veldatia.one.model

data class FlashSale(
        val start_time: String,
        val end_time: String
)
