/*
 * Supplies the initial date and the selectable range for a start-date picker, using the yyyy-MM-dd
 * pattern throughout. setDefaultBeginDate stores the saved date. getCurrentData turns that date,
 * or today when there is none, into the picker's starting Calendar and copies the matching string
 * into dateEvent. startDate and endDate bound the range.
 */
package com.veldatia.one.app.tools.weight.helper

import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.account.DateEvent
import java.util.Calendar
import java.util.Date

/**
 * 描述：体重起始日期助手类
 */
class WeightBeginDataDialogHelper {

    //选择的日期
    var dateEvent: DateEvent = DateEvent()
    //默认选择的日期
    private var currentBeginDate: String? = null
    /**
     * This is a plain accessor over currentBeginDate, and setDefaultBeginDate writes through it.
     */
    var beginDate: String?
        get() = currentBeginDate
        set(dateStr) {
            this.currentBeginDate = dateStr
        }

    // 当前日期是否为空
    private var isEmpty: Boolean = false

    /**
     * This writes only dateEvent.date; currentBeginDate, which getCurrentData reads, stays
     * unchanged.
     */
    fun setCurrentBeginDate(dateStr: String?) {
        this.dateEvent.date = dateStr
    }

    /**
     * 判断传入日期的有效性,无效日期以当日日期作为当前日期
     * @param isEmpty 体重起始日期是否为空
     */
    fun getCurrentData(isEmpty: Boolean): Calendar {
        this.isEmpty = isEmpty
        val currentCalendar = Calendar.getInstance()
        // An isEmpty value of true selects today even when a begin date is stored.
        if (currentBeginDate.isNullOrEmpty() || isEmpty) {
            // 如果起始日期为空或者isEmpty为true,将当前日期作为起始日期
            val date = Date()
            currentCalendar.setTime(DateFormatUtils.date2date(date, "yyyy-MM-dd"))
            dateEvent.date = DateFormatUtils.date2string(date, "yyyy-MM-dd")
        } else {
            // 有体重起始日期,使用当前体重起始日期
            val date = DateFormatUtils.string2date(currentBeginDate, "yyyy-MM-dd")
            currentCalendar.setTime(date)
            dateEvent.date = currentBeginDate
        }
        return currentCalendar
    }

    /**
     * 开始日期: 当前年份-300,该日期格式:xxxx-12-31
     */
    val startDate: Calendar
        get() {
            val startCalendar = Calendar.getInstance()
            // The range opens at the last day of the year 300 years back, so a current year Y
            // gives (Y-300)-12-31.
            val dateTime = Calendar.getInstance().get(Calendar.YEAR) - 300
            val date = dateTime.toString() + "-12-31"
            val stringDate = DateFormatUtils.string2date(date, "yyyy-MM-dd")
            startCalendar.setTime(stringDate)
            return startCalendar
        }

    /**
     * 结束日期为当前日期
     */
    val endDate: Calendar
        get() = Calendar.getInstance()

    /**
     * 默认的体重起始日期
     */
    fun setDefaultBeginDate(defaultBeginDate: String?) {
        beginDate = defaultBeginDate
    }
}
