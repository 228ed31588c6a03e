/*
 * Groups a list of MoonLog entries with two boolean flags, finish and status.
 */
package com.belnofen.common_library.model.moon

data class CalendarLog(
    val finish: Boolean,
    val logs: List<MoonLog>,
    val status: Boolean
)
