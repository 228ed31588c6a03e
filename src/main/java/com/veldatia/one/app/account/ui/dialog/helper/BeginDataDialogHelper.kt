/*
 * Provides the limits and first selection for a start-date picker and reports whether the user
 * changed the date. setDefaultBeginDate stores the saved date, and getCurrentData copies it into a
 * DateEvent. setCurrentBeginDate overwrites that as the user picks, and getDate returns the picked
 * value only when it differs from the saved one, otherwise null.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import java.util.Calendar
import java.util.Date

class BeginDataDialogHelper {

    private var beginDate: String?=null
    private var dateEvent: DateEvent

    init {
        dateEvent = DateEvent()
    }

    fun setDefaultBeginDate(date: String?) {
        beginDate = date
    }

    fun getStartDate() : Calendar{
        val startCalendar = Calendar.getInstance()
        val date: Date? = DateFormatUtils.string2date("1970-01-01","yyyy-MM-dd")
        startCalendar.time = date
        return startCalendar
    }

    /**
     * With no lastDate the limit is the current moment; otherwise it is lastDate parsed with
     * yyyy-MM-dd.
     */
    fun getEndDate(lastDate: String?) : Calendar {
        return if (lastDate.isNullOrEmpty()) {
            Calendar.getInstance()
        } else {
            val endCalendar = Calendar.getInstance()
            endCalendar.time = DateFormatUtils.string2date(lastDate, "yyyy-MM-dd")
            endCalendar
        }
    }

    fun setCurrentBeginDate(date: String?){
        dateEvent.date = date
    }

    fun getCurrentData() : Calendar {
        val currentCalendar = Calendar.getInstance()
        // If beginDate is null or does not parse, the picker opens on today, but dateEvent still
        // takes beginDate, so getDate stays null until the user picks a date.
        val currentMonth: Date? = DateFormatUtils.string2date(beginDate, "yyyy-MM-dd")

        if (currentMonth != null) {
            currentCalendar.time = currentMonth
        }
        dateEvent.date = beginDate
        return currentCalendar
    }

    fun getDate() : String? {
        var date: String? = null
        if (dateEvent.date!=beginDate){
            date = dateEvent.date
        }
        return date
    }

}
