/*
 * Tags one nullable Calendar with an integer type.
 */
package com.veldatia.tools_library.period_record.entity

import com.haibin.calendarview.Calendar

data class OvulationScheme(var type: Int, var calendar: Calendar? = null) {

    companion object {
        const val PREDICTION_PERIOD = 11
        const val PREDICTION_PERIOD_DAY = 12
    }

    var isHashPregnancyLog = false

    /**
     * Keeps the same calendar reference, but isHashPregnancyLog resets to false because body
     * properties are not passed along.
     */
    fun copy(type: Int): OvulationScheme {
        return OvulationScheme(type, calendar)
    }
}
