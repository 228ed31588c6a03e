/*
 * Backs a pregnancy-start picker spanning the 279 days up to pregnancyDate, which must be set
 * before any Calendar is read. currentData seeds the shared DateEvent with the stored begin date,
 * or with pregnancyDate if there is none. setCurrentBeginDate records the pick, and date reports
 * it only when it changed.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import java.util.Calendar

class PregnancyBeginDataDialogHelper {
    private val dateEvent: DateEvent
    /**
     * Anchor date in yyyy-MM-dd; both range bounds and the fallback selection come from it.
     */
    var pregnancyDate: String? = null
    private var beginDate: String? = null

    init {
        dateEvent = DateEvent()
    }

    fun setDefaultBeginDate(date: String?) {
        this.beginDate = date
    }

    val startDate: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val startTime = DateFormatUtils.string2date(pregnancyDate, "yyyy-MM-dd")
            calendar.time = startTime
            // The earliest pickable start is 279 days before pregnancyDate; endDate is
            // pregnancyDate itself.
            calendar.add(Calendar.DAY_OF_MONTH, -279) //减去279天
            return calendar
        }

    val endDate: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val startTime = DateFormatUtils.string2date(pregnancyDate, "yyyy-MM-dd")
            calendar.time = startTime
            return calendar
        }

    fun setCurrentBeginDate(date: String?) {
        dateEvent.date = date
    }

    val currentData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            // Only null selects the fallback; an empty string is still parsed.
            if (beginDate == null) {
                val startTime = DateFormatUtils.string2date(pregnancyDate, "yyyy-MM-dd")
                calendar.time = startTime
                dateEvent.date = pregnancyDate
            } else {
                val startTime = DateFormatUtils.string2date(beginDate, "yyyy-MM-dd")
                calendar.time = startTime
                dateEvent.date = beginDate
            }
            return calendar
        }

    val date: String?
        get() {
            // Returns null when the pick equals the stored begin date, so callers can tell "no
            // change" from a new value.
            if (dateEvent.date != beginDate) {
                return dateEvent.date
            }
            return null
        }
}
