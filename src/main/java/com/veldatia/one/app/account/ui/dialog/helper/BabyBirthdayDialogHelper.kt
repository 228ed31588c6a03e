/*
 * Supplies the limits and first selection for a baby-birthday date picker and broadcasts the
 * chosen date. The saved birthday is kept apart from a DateEvent that holds the date currently
 * picked. getCurrentData fills that event, setCurrentBirthday overwrites it as the user picks, and
 * sendEvent posts it on the event bus as "health_information_baby_birthday". The event is posted
 * only when the picked date differs from the saved one, or when isEmpty forces it.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import android.content.Context
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import java.util.Calendar
import java.util.Date

class BabyBirthdayDialogHelper {
   private var birthday: String?=null
   private var dateEvent: DateEvent

    init {
        dateEvent = DateEvent()
    }

     fun setDefaultBirthday(birthday:String?){
        this.birthday = birthday
    }

    fun setCurrentBirthday(birthday: String?){
        dateEvent.date = birthday
    }

    fun getStartData() : Calendar{
        val startCalendar = Calendar.getInstance()
        // The earliest selectable date is January 1st three years before the current year. For
        // example, in 2024 the string "2021-1-1" is parsed with the yyyy-MM-dd pattern.
        val date: Date = DateFormatUtils.string2date((Calendar.getInstance().get(Calendar.YEAR)- 3).toString() +"-1-1","yyyy-MM-dd")
        startCalendar.time = date
        return startCalendar
    }

    fun getEndData() : Calendar {
        val endCalendar = Calendar.getInstance();
        // The latest selectable date is today, passed through the yyyy-MM-dd pattern.
        endCalendar.time = DateFormatUtils.date2date(Date(), "yyyy-MM-dd")
        return endCalendar
    }

    /**
     * The initial selection is the saved birthday when it is set, parses, and isEmpty is false.
     * Otherwise it is one month before today, so 15 March gives 15 February. The same choice is
     * written into dateEvent, so sendEvent compares against it.
     */
    fun getCurrentData(isEmpty : Boolean) : Calendar {
        val currentCalendar = Calendar.getInstance()
        currentCalendar.time = Date()
        //往前一个月
        currentCalendar.add(Calendar.MONTH, -1)

        val currentMonth: Date = currentCalendar.time
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = DateFormatUtils.date2date(currentMonth, "yyyy-MM-dd")

        if (!birthday.isNullOrEmpty() && !isEmpty){
            val date: Date? = DateFormatUtils.string2date(birthday, "yyyy-MM-dd")
            if (date == null) {
                dateEvent.date=DateFormatUtils.date2string(currentMonth, "yyyy-MM-dd")
            } else {
                calendar.time = date
                dateEvent.date = birthday
            }
        }else{
            dateEvent.date=DateFormatUtils.date2string(currentMonth, "yyyy-MM-dd")
        }

        return calendar
    }

    fun sendEvent(context: Context, isEmpty: Boolean){
        // The string comparison means an unchanged date sends nothing unless isEmpty is true.
        if (dateEvent.date!=birthday || isEmpty){
            EventBusManager.sendEvent(context, "health_information_baby_birthday", dateEvent)
        }
    }
}
