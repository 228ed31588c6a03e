/*
 * Holds one sleep interval as nullable start and end strings, which either side may leave null.
 */
package com.belnofen.common_library.model

data class TimeStatsTodaySleep(
    var start_on: String?,
    var end_on: String?
)
