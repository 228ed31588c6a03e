/*
 * Holds one nap interval as nullable start and end strings, shaped the same as the sleep types.
 */
package com.belnofen.common_library.model

data class TimeStatsTodayNaps(
    var start_on: String?,
    var end_on: String?
)
