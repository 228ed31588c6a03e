/*
 * Mutable begin and end time strings describing the drink reminder window.
 */
package com.veldatia.tools_library.water_record.event

data class DrinkReminderTimeEvent(
    var beginTime: String,
    var endTime: String
)
