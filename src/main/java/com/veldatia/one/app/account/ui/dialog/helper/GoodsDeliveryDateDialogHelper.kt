/*
 * Backs a date picker whose bounds come from setStartAndEndDate and whose result is posted on the
 * default greenrobot EventBus. Set the bounds before reading startData or endData, and set a
 * default selection before reading currentData. Reading currentData seeds the shared DateEvent,
 * setCurrentBirthday overwrites it with the pick, and sendEvent posts only when the pick differs
 * from the default.
 */
package com.veldatia.one.app.account.ui.dialog.helper

import android.text.TextUtils
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import de.greenrobot.event.EventBus
import java.util.Calendar

class GoodsDeliveryDateDialogHelper {

    /**
     * Baseline selection, set through setDefaultBirthday.
     */
    private var selectDate: String? = null
    private val dateEvent: DateEvent
    //开始日期
    private var startDate: String? = null
    //最后日期
    private var endDate: String? = null

    init {
        dateEvent = DateEvent()
    }

    fun setDefaultBirthday(birthday: String?) {
        this.selectDate = birthday
    }


    fun setCurrentBirthday(birthday: String?) {
        dateEvent.date = birthday
    }

    fun setStartAndEndDate(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
    }


    /**
     * Parses the stored start string with yyyy-MM-dd; endData does the same for the end string.
     */
    val startData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val date = DateFormatUtils.string2date(startDate, "yyyy-MM-dd")
            calendar.time = date
            return calendar
        }

    val endData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            val date = DateFormatUtils.string2date(endDate, "yyyy-MM-dd")
            calendar.time = date
            return calendar
        }

    /**
     * With no default it falls back to January 1 twenty-two years before the current year,
     * unpadded as "(Y-22)-1-1", and seeds dateEvent with whichever string was used.
     */
    val currentData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            if (TextUtils.isEmpty(selectDate)) {
                val nowYear = Calendar.getInstance().get(Calendar.YEAR)
                val defaultDate = (nowYear - 22).toString() + "-" + 1 + "-" + 1
                val date = DateFormatUtils.string2date(defaultDate, "yyyy-MM-dd")
                calendar.time = date
                dateEvent.date = defaultDate
            } else {
                val date = DateFormatUtils.string2date(selectDate, "yyyy-MM-dd")
                calendar.time = date
                dateEvent.date = selectDate
            }
            return calendar
        }

    fun sendEvent() {
        // Posts the DateEvent object itself, with no event name.
        if (dateEvent.date != selectDate) {
            EventBus.getDefault().post(dateEvent)
        }
    }
}
