/*
 * Holds a predicted period's start and end Calendar with a type constant, where -1 means unset.
 */
package com.veldatia.tools_library.period_record.entity

import com.haibin.calendarview.Calendar

data class PredictionScheme(var startCalendar: Calendar? = null, var endCalendar: Calendar? = null) {

    companion object {
        /**
         * The values 11 and 12 match OvulationScheme's constants, so a type number alone does not
         * tell the two classes apart.
         */
        const val PREDICTION_PERIOD_START = 11
        const val PREDICTION_PERIOD_ING = 12
        const val PREDICTION_PERIOD_END = 13
    }

    var isHashPregnancyLog = false
    var type = -1

    /**
     * Shares both Calendars and sets the type; isHashPregnancyLog is not carried over.
     */
    fun copy(type: Int): PredictionScheme {
        val entity = PredictionScheme(startCalendar, endCalendar)
        entity.type = type
        return entity
    }
}
