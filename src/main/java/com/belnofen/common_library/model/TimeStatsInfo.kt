/*
 * Wraps a single nullable first_date string, held by TimeStatsData as info.
 */
package com.belnofen.common_library.model

data class TimeStatsInfo(
    var first_date: String?
)
