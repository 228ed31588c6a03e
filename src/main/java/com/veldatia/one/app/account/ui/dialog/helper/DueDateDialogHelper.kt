/*
 * Backs a due-date picker that ranges from today to 279 days ahead, with a default 139 days ahead.
 * getCurrentDate must run before sendEvent, because it sets the isEmpty flag and seeds the shared
 * DateEvent. setCurrentDate then records the user's choice, and sendEvent posts when that choice
 * differs from the stored due date or when isEmpty is set.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import java.util.Calendar
import java.util.Date

class DueDateDialogHelper {
    private var dueDate: String? = null
    private val dateEvent: DateEvent
    //是否可以为空
    private var isEmpty: Boolean = false

    init {
        dateEvent = DateEvent()
    }

    fun setDefaultDueDate(date: String?) {
        this.dueDate = date
    }

    val startDate: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val startTime = DateFormatUtils.date2date(Date(), "yyyy-MM-dd")
            calendar.time = startTime
            return calendar
        }

    /**
     * Counted from the current moment with its time of day, unlike startDate, which goes through
     * date2date.
     */
    val endDate: Calendar
        get() {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, 279) //得到279天后
            return calendar
        }

    fun setCurrentDate(date: String?) {
        dateEvent.date = date
    }

    fun getCurrentDate(isEmpty: Boolean): Calendar {
        this.isEmpty = isEmpty
        val calendar = Calendar.getInstance()
        // An empty or unparseable stored date falls back to defaultDate, which also seeds
        // dateEvent.
        if (TextUtils.isEmpty(dueDate)) {
            return defaultDate
        }
        DateFormatUtils.string2date(dueDate, "yyyy-MM-dd") ?: return defaultDate
        calendar.time = DateFormatUtils.string2date(dueDate, "yyyy-MM-dd")
        dateEvent.date = dueDate
        return calendar
    }

    /**
     * Getter with a side effect: each read rewrites dateEvent.date with today plus 139 days as
     * yyyy-MM-dd.
     */
    private val defaultDate: Calendar
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(Calendar.DAY_OF_MONTH, 139) //得到139天后
            val calendarTime = calendar.time
            dateEvent.date = DateFormatUtils.date2string(calendarTime, "yyyy-MM-dd")
            return calendar
        }

    fun sendEvent(context: Context) {
        if (dateEvent.date != dueDate || isEmpty) {
            EventBusManager.sendEvent(context, "health_information_due_date", dateEvent)
        }
    }
}
