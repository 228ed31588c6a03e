/*
 * Holds a predicted date range as two optional calendar days plus a type code that starts unset at
 * -1.
 */
package com.veldatia.one.moon.model

import com.haibin.calendarview.Calendar

data class PredictionScheme(
    var startCalendar: Calendar? = null,
    var endCalendar: Calendar? = null,
) {
    var type = -1

    companion object {
        const val PREDICTION_PERIOD_START = 11
        const val PREDICTION_PERIOD_ING = 12
        const val PREDICTION_PERIOD_END = 13
    }

    /**
     * type sits outside the constructor, so the generated copy would drop it; this overload passes
     * the same calendar references and sets the given type.
     */
    fun copy(type: Int): PredictionScheme {
        val predictionScheme = PredictionScheme(startCalendar, endCalendar)
        predictionScheme.type = type
        return predictionScheme
    }
}
