/*
 * Pairs a nullable start and end Calendar; isHashPregnancyLog sits outside data-class equality.
 */
package com.veldatia.tools_library.period_record.entity

import com.haibin.calendarview.Calendar

data class NormalScheme(var startCalendar: Calendar? = null, var endCalendar: Calendar? = null) {

    var isHashPregnancyLog = false
}
