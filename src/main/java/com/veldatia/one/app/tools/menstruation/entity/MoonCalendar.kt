/*
 * Holds one month's label, month number and its day cells.
 */
package com.veldatia.one.app.tools.menstruation.entity

import com.haibin.calendarview.Calendar

data class MoonCalendar(
    val date: String,
    val month: Int,
    val calendar: MutableList<Calendar>
)
