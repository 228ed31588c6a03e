/*
 * Backs a birthday picker: it supplies the selectable range and the initial date as Calendars, and
 * posts the final choice on the app event bus. Set the default birthday first. Reading currentData
 * fills the shared DateEvent with the initial value, and setCurrentBirthday overwrites it as the
 * user picks. sendEvent then compares the event with the default to decide whether to post.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import java.util.Calendar

class BirthdayDialogHelper {
    /**
     * Birthday the picker opened with; sendEvent treats it as the unchanged baseline.
     */
    private var birthday: String? = null
    private val dateEvent: DateEvent

    init {
        dateEvent = DateEvent()
    }

    fun setDefaultBirthday(birthday: String?) {
        this.birthday = birthday
    }


    fun setCurrentBirthday(birthday: String?) {
        dateEvent.date = birthday
    }

    /**
     * Earliest pickable date: December 31 of the year three hundred years before the current one,
     * built as a string and parsed with the yyyy-MM-dd pattern.
     */
    val startData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val nowYear = Calendar.getInstance().get(Calendar.YEAR)
            val startDate = (nowYear - 300).toString() + "-" + 12 + "-" + 31
            val date = DateFormatUtils.string2date(startDate, "yyyy-MM-dd")
            calendar.time = date
            return calendar
        }

    /**
     * Latest pickable date, from DateFormatUtils.getYear applied to the current time string with
     * an offset of -15.
     */
    val endData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val now = DateFormatUtils.currentTimeString()
            val endTime = DateFormatUtils.getYear(now, -15)
            val date = DateFormatUtils.date2date(endTime, "yyyy-MM-dd")
            calendar.time = date
            return calendar
        }

    /**
     * With no stored birthday it falls back to January 1 of the year twenty-two years back,
     * written unpadded as "(Y-22)-1-1" for current year Y. Either way the chosen string goes into
     * dateEvent, so an empty default always counts as changed later.
     */
    val currentData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            if (TextUtils.isEmpty(birthday)) {
                val nowYear = Calendar.getInstance().get(Calendar.YEAR)
                val defaultDate = (nowYear - 22).toString() + "-" + 1 + "-" + 1
                val date = DateFormatUtils.string2date(defaultDate, "yyyy-MM-dd")
                calendar.time = date
                dateEvent.date = defaultDate
            } else {
                val date = DateFormatUtils.string2date(birthday, "yyyy-MM-dd")
                calendar.time = date
                dateEvent.date = birthday
            }
            return calendar
        }

    fun sendEvent(context: Context) {
        // Posts only when the picked string differs from the default.
        if (dateEvent.date != birthday) {
            EventBusManager.sendEvent(context, "health_information_birthday_select", dateEvent)
        }
    }
}
