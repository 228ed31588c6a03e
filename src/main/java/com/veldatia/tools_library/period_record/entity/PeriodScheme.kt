/*
 * Holds a period's start and end Calendar plus a type from PERIOD_START, PERIOD_ING or PERIOD_END,
 * where -1 means unset.
 */
package com.veldatia.tools_library.period_record.entity

import com.haibin.calendarview.Calendar

data class PeriodScheme(
    var startCalendar: Calendar? = null,
    var endCalendar: Calendar? = null
) {
    companion object {
        const val PERIOD_START = 1
        const val PERIOD_ING = 2
        const val PERIOD_END = 3
    }

    var isHashPregnancyLog = false
    var type = -1

    /**
     * Shares both Calendar references and sets the given type; isHashPregnancyLog goes back to
     * false, and equals ignores both body properties.
     */
    fun copy(type: Int): PeriodScheme {
        val entity = PeriodScheme(
            startCalendar,
            endCalendar
        )
        entity.type = type
        return entity
    }
}
