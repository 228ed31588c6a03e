/*
 * Builds the map of marked days for a menstrual calendar view and sends the user's period start
 * and end records to the server. initData fetches the month in recordOn, plus the next and last
 * months when the response includes them. resolveCurrentMonthData turns their sections and day
 * lists into scheme objects in mPeriods, and updateCalendarScheme folds those into mSchemeMap,
 * keyed by date text, before handing the map to the listener. Dialog choices and the selected date
 * drive recordPeriod and deletePeriod; each success posts a PeriodRefreshEvent that this helper
 * receives itself, which reloads the whole map. The EventBus handlers only run between onCreate
 * and onDestroy, and every request is bound to mContext, which must be an AppCompatActivity.
 */
package com.veldatia.tools_library.period_record.bean

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.tools_library.period_record.bean.callback.IMoonCalendarListenerV2
import com.veldatia.tools_library.period_record.entity.DialogSelectBean
import com.veldatia.tools_library.period_record.entity.NormalScheme
import com.veldatia.tools_library.period_record.entity.OvulationScheme
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.tools_library.period_record.entity.PeriodScheme
import com.veldatia.tools_library.period_record.entity.PredictionScheme
import com.veldatia.tools_library.period_record.entity.PregnancyLog
import com.veldatia.tools_library.period_record.ui.fragment.MoonSetDialogFragment
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.event.PreparePregnancyRecordEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.moon.CalendarLog
import com.veldatia.one.app.tools.menstruation.entity.MonthPeriod
import com.veldatia.one.app.tools.menstruation.entity.RecordPeriod
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import java.util.Date

/**
 * mListener and mContext used throughout come from BaseMVPHelper; mListener is read with ?.
 * everywhere, so calls to it are skipped when it is null.
 */
class MoonCalendarHelperV2 constructor(context: Context, listener: IMoonCalendarListenerV2) :
        BaseMVPHelper<IMoonCalendarListenerV2>(context, listener) {
    /**
     * Date the user picked. Record, delete, status checks and getCalendarLog all read it; when it
     * is null the record and delete calls do nothing.
     */
    var mSelectCalendar: Calendar? = null
    /**
     * Maps Calendar.toString() text to a Calendar whose first scheme holds the object drawn for
     * that day, so two Calendar objects for the same date share one entry. It is cleared and
     * rebuilt on every successful load.
     */
    val mSchemeMap = hashMapOf<String, Calendar>()
    /**
     * Mixed scheme objects from up to three months, in the order they were resolved.
     * updateCalendarScheme depends on that order, because later objects may overwrite or flag
     * entries written by earlier ones.
     */
    private val mPeriods = mutableListOf<Any>()

    /**
     * Month sent to monthPeriods, in yyyyMM form; init sets it to the current month.
     */
    var recordOn = ""
    /**
     * Milliseconds in 24 hours, used by getPreOrNextCalendar to step whole days.
     */
    private val oneDay = 24 * 60 * 60 * 1000L

    /**
     * Sent unchanged with each record request; deletePeriod does not send it.
     */
    var pageFrom: String? = null


    var moonSetDialogFragment: MoonSetDialogFragment? = null

    /**
     * Must run before initData, because it is what fills recordOn.
     */
    fun init() {
        moonSetDialogFragment = MoonSetDialogFragment.newInstance()
        recordOn = DateFormatUtils.date2string(Date(), "yyyyMM")
    }


    fun initData() {
        // mPeriods is cleared before the request, but mSchemeMap is cleared only inside the
        // success callback. A failed request therefore leaves the previously drawn map in place.
        mPeriods.clear()
        HealthyRepository.monthPeriods(recordOn).subscribe({
            mSchemeMap.clear()
            // If the response or its current month is missing, the map stays cleared but the
            // listener is not told.
            if (it != null && it.month_mc != null) {
                // The current month is resolved first, then the next and the last. All three feed
                // one mPeriods list, so a run that crosses a month boundary finds its neighbouring
                // days in the later edge pass.
                resolveCurrentMonthData(it.month_mc)
                it.next_month_mc?.let { next -> resolveCurrentMonthData(next) }
                it.last_month_mc?.let { last -> resolveCurrentMonthData(last) }
                updateCalendarScheme()
            }
        }, HttpErrorConsumer()).apply {
            // Ties the subscription to the activity; the cast throws at runtime if mContext is not
            // an AppCompatActivity.
            addToOwner(mContext as AppCompatActivity)
        }
    }

    fun getCalendarLog(block: ((CalendarLog) -> Unit)) {
        // With no selected date the time falls back to 0, so the request is still made, for the
        // epoch day, rather than skipped.
        val formatDate = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis
                ?: 0), "yyyy-MM-dd")
        HealthyRepository.moonCalendarLog(formatDate).subscribe({
            block(it)
        }, HttpErrorConsumer()).apply {
            addToOwner(mContext as AppCompatActivity)
        }
    }


    /**
     * Every day number here, including those taken from yyyy-MM-dd strings, is paired with the
     * year and month parsed from year_month.
     */
    private fun resolveCurrentMonthData(period: MonthPeriod.MonthMcBean) {
        val yearString = DateHelper.getYear(DateFormatUtils.string2date(period.year_month, "yyyyMM"))
        val monthString = DateHelper.getMonth(DateFormatUtils.string2date(period.year_month, "yyyyMM"))
        period.sections?.forEach {
            // Section types other than these four add nothing.
            when {
                it.type == "normal" -> {
                    mPeriods.add(NormalScheme(
                            startCalendar = getCalendar(yearString, monthString, it.start),
                            endCalendar = getCalendar(yearString, monthString, it.end)))
                }
                it.type == "prediction" -> {
                    mPeriods.add(PredictionScheme(
                            startCalendar = getCalendar(yearString, monthString, it.start),
                            endCalendar = getCalendar(yearString, monthString, it.end)))
                }
                it.type == "mc" -> {
                    mPeriods.add(PeriodScheme(
                            startCalendar = getCalendar(yearString, monthString, it.start),
                            endCalendar = getCalendar(yearString, monthString, it.end)))
                }
                it.type == "pregnancy" -> {
                    val startCalendar = getCalendar(yearString, monthString, it.start)
                    val endCalendar = getCalendar(yearString, monthString, it.end)
                    // Pregnancy sections become one OvulationScheme of code 11 per day, start and
                    // end inclusive. A section from day 10 to day 12 gives differ 2, so the loop
                    // runs 0..2 and adds days 10, 11 and 12.
                    val durationDays = endCalendar.differ(startCalendar)
                    for (index in 0..durationDays) {
                        mPeriods.add(OvulationScheme(11,
                                getCalendar(yearString, monthString, startCalendar.day + index)
                        ))
                    }
                }
            }
        }
        if (!ListUtil.isEmpty(period.oviposit_day_list)) {
            period.oviposit_day_list.forEach {
                // Only the day part of each date string is used; the year and month come from
                // year_month, as above.
                val day = DateHelper.getDay(DateFormatUtils.string2date(it, "yyyy-MM-dd"))
                mPeriods.add(OvulationScheme(12,
                        getCalendar(yearString, monthString, day)))
            }
        }
        if (!ListUtil.isEmpty(period.log_day_list)) {
            period.log_day_list.forEach {
                val day = DateHelper.getDay(DateFormatUtils.string2date(it, "yyyy-MM-dd"))
                // Log days become PregnancyLog objects. updateCalendarScheme later merges them
                // into whatever entry already holds that date.
                mPeriods.add(PregnancyLog(
                        calendar = getCalendar(yearString, monthString, day)))
            }
        }
    }

    /**
     * Writes mPeriods into mSchemeMap in list order. It then re-grades the start, middle and end
     * codes of period and prediction runs from their neighbouring days, and finally passes the map
     * to the listener.
     */
    private fun updateCalendarScheme() {
        mPeriods.forEach {
            if (it is PeriodScheme) {
                it.endCalendar?.apply {
                    // Period ends get code 3 and starts get code 1. The end is written first, so a
                    // one-day period, whose start and end are the same date, keeps code 1.
                    val schemeCalendar = getSchemeCalendar(year, month, day, it.copy(3))
                    mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                }
                it.startCalendar?.apply {
                    val schemeCalendar = getSchemeCalendar(year, month, day, it.copy(1))
                    mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                }
                val durationDays = it.endCalendar?.differ(it.startCalendar)
                durationDays?.apply {
                    // Days strictly between start and end get code 2. Start 3 and end 7 give
                    // differ 4, so indices 1 to 3 mark days 4, 5 and 6.
                    for (index in 1 until this) {
                        val schemeCalendar = getSchemeCalendar(it.startCalendar?.year!!,
                                it.startCalendar?.month!!, it.startCalendar?.day!! + index, it.copy(2))
                        mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                    }
                }
            }
            if (it is PredictionScheme) {
                it.endCalendar?.apply {
                    // Predictions follow the same pattern, with 13 for the end, 11 for the start
                    // and 12 in between.
                    val schemeCalendar = getSchemeCalendar(year, month, day, it.copy(13))
                    mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                }
                it.startCalendar?.apply {
                    val schemeCalendar = getSchemeCalendar(year, month, day, it.copy(11))
                    mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                }
                val durationDays = it.endCalendar?.differ(it.startCalendar)
                durationDays?.apply {
                    for (index in 1 until this) {
                        val schemeCalendar = getSchemeCalendar(it.startCalendar?.year!!,
                                it.startCalendar?.month!!, it.startCalendar?.day!! + index, it.copy(12))
                        mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                    }
                }
            }
            if (it is OvulationScheme) {
                it.calendar?.apply {
                    val calendar = getSchemeCalendar(year, month, day, it)
                    val orDefault = mSchemeMap[calendar.toString()]
                    // An ovulation day never replaces an entry that already holds a PeriodScheme,
                    // but it replaces any other entry, such as a prediction day.
                    if (orDefault != null && !ListUtil.isEmpty(orDefault.schemes)) {
                        if (orDefault.schemes.map { scheme -> scheme.obj }
                                        .filterIsInstance<PeriodScheme>().isEmpty()) {
                            mSchemeMap[calendar.toString()] = calendar
                        }
                    } else {
                        mSchemeMap[calendar.toString()] = calendar
                    }
                }
            }
            if (it is NormalScheme) {
                // Normal sections add nothing to the map. Instead, each day from start to end
                // inclusive is passed to the listener's removeSchemeDate.
                val durationDays = it.endCalendar?.differ(it.startCalendar)
                durationDays?.apply {
                    for (index in 0..this) {
                        it.startCalendar?.apply {
                            mListener?.removeSchemeDate(getCalendar(year, month,
                                    day + index))
                        }
                    }
                }
            }
            if (it is PregnancyLog) {
                it.calendar?.apply {
                    val calendar = getSchemeCalendar(year, month, day, it)
                    val orDefault = mSchemeMap[calendar.toString()]
                    // When the date is already drawn, only the first scheme's object is flagged,
                    // and only for the four listed types; otherwise the log day gets an entry of
                    // its own.
                    if (orDefault != null && !ListUtil.isEmpty(orDefault.schemes)) {
                        val scheme = orDefault.schemes[0]
                        val obj = scheme.obj
                        when (obj) {
                            is PeriodScheme -> obj.isHashPregnancyLog = true
                            is PredictionScheme -> obj.isHashPregnancyLog = true
                            is OvulationScheme -> obj.isHashPregnancyLog = true
                            is NormalScheme -> obj.isHashPregnancyLog = true
                        }
                    } else {
                        mSchemeMap[calendar.toString()] = calendar
                    }
                }
            }
        }
        // Second pass over the filled map. Each period or prediction entry coded as a start or end
        // has the entry at that date re-graded from its neighbours. For example, a run ending on a
        // month's last day followed by one starting on the next month's first day turns both of
        // those days into middle days.
        for (index in mSchemeMap) {
            // schemes[0] is the object placed by getSchemeCalendar, since every value in the map
            // is built with exactly one scheme.
            val scheme = index.value.schemes[0]
            val value = scheme.obj
            if (!ListUtil.isEmpty(index.value.schemes) && value is PeriodScheme
                    && (value.type == 1 || value.type == 3)) {
                val periodCalendar = if (value.type == 1) {
                    value.startCalendar
                } else {
                    value.endCalendar
                }
                // For a code 1 or 3 entry, this start or end calendar is the entry's own date,
                // because those codes were written at exactly those calendars.
                mSchemeMap[periodCalendar.toString()]?.apply {
                    updatePeriodStatus(this)
                }
            }
            val scheme1 = index.value.schemes[0]
            val value1 = scheme1.obj
            if (!ListUtil.isEmpty(index.value.schemes) && value1 is PredictionScheme
                    && (value1.type == 11 || value1.type == 13)) {
                val predictionCalendar = if (value1.type == 11) {
                    value1.startCalendar
                } else {
                    value1.endCalendar
                }
                mSchemeMap[predictionCalendar.toString()]?.apply {
                    updatePredictionStatus(this)
                }
            }
            mSchemeMap[index.key] = index.value
        }
        // The same map instance is passed on every load and is cleared again at the start of the
        // next successful one.
        mListener?.updateCalendarScheme(mSchemeMap)
    }

    /**
     * Sets a period day's first scheme to 3, 2 or 1 when only the previous day, both days, or only
     * the next day is a period day. Each neighbour is judged by its own first scheme. With neither
     * neighbour a period day, the code stays as it was.
     */
    private fun updatePeriodStatus(schemeCalendar: Calendar) {
        val calendarPreDay = getPreOrNextCalendar(schemeCalendar, 1, true)
        val calendarNextDay = getPreOrNextCalendar(schemeCalendar, 1, false)
        val periodStatusPre = mSchemeMap[calendarPreDay.toString()]?.let {
            !ListUtil.isEmpty(it.schemes) && it.schemes[0].obj is PeriodScheme
        } ?: false
        val periodStatusNext = mSchemeMap[calendarNextDay.toString()]?.let {
            !ListUtil.isEmpty(it.schemes) && it.schemes[0].obj is PeriodScheme
        } ?: false
        when {
            periodStatusPre && !periodStatusNext -> {
                if (!ListUtil.isEmpty(schemeCalendar.schemes)) {
                    val scheme = schemeCalendar.schemes[0]
                    if (scheme.obj is PeriodScheme) {
                        (scheme.obj as PeriodScheme).type = 3
                    }
                }
            }
            periodStatusPre && periodStatusNext -> {
                if (!ListUtil.isEmpty(schemeCalendar.schemes)) {
                    val scheme = schemeCalendar.schemes[0]
                    if (scheme.obj is PeriodScheme) {
                        (scheme.obj as PeriodScheme).type = 2
                    }
                }
            }
            !periodStatusPre && periodStatusNext -> {
                if (!ListUtil.isEmpty(schemeCalendar.schemes)) {
                    val scheme = schemeCalendar.schemes[0]
                    if (scheme.obj is PeriodScheme) {
                        (scheme.obj as PeriodScheme).type = 1
                    }
                }
            }
        }
    }

    /**
     * Same neighbour rule as updatePeriodStatus, applied to PredictionScheme with codes 13, 12 and
     * 11.
     */
    private fun updatePredictionStatus(schemeCalendar: Calendar) {
        val calendarPreDay = getPreOrNextCalendar(schemeCalendar, 1, true)
        val calendarNextDay = getPreOrNextCalendar(schemeCalendar, 1, false)
        val predictionStatusPre = mSchemeMap[calendarPreDay.toString()]
            ?.let {
                !ListUtil.isEmpty(it.schemes) && it.schemes[0].obj is PredictionScheme
            } ?: false

        val predictionStatusNext = mSchemeMap[calendarNextDay.toString()]
            ?.let {
                !ListUtil.isEmpty(it.schemes) && it.schemes[0].obj is PredictionScheme
            } ?: false
        when {
            predictionStatusPre && !predictionStatusNext -> {
                if (!ListUtil.isEmpty(schemeCalendar.schemes)) {
                    val scheme = schemeCalendar.schemes[0]
                    if (scheme.obj is PredictionScheme) {
                        (scheme.obj as PredictionScheme).type = 13
                    }
                }
            }
            predictionStatusPre && predictionStatusNext -> {
                if (!ListUtil.isEmpty(schemeCalendar.schemes)) {
                    val scheme = schemeCalendar.schemes[0]
                    if (scheme.obj is PredictionScheme) {
                        (scheme.obj as PredictionScheme).type = 12
                    }
                }
            }
            !predictionStatusPre && predictionStatusNext -> {
                if (!ListUtil.isEmpty(schemeCalendar.schemes)) {
                    val scheme = schemeCalendar.schemes[0]
                    if (scheme.obj is PredictionScheme) {
                        (scheme.obj as PredictionScheme).type = 11
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // From here until onDestroy unregisters, EventBus delivers events to the onEventMainThread
        // methods on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEventMainThread(event: DialogSelectBean) {
        // "come" records status 1 and "go" records status 2, both for the selected date; any other
        // type is ignored.
        when (event.type) {
            "delete" -> {
                deletePeriod()
            }
            "come" -> {
                recordPeriod("1")
            }
            "go" -> {
                recordPeriod("2")
            }
        }
    }

    fun onEventMainThread(event: PreparePregnancyRecordEvent) {
        mListener?.onAddPregnancyLogSuccess()
    }

    fun onEventMainThread(event: PeriodRefreshEvent) {
        // recordPeriod and deletePeriod post this event after each success, so every change
        // reloads all the months from the server.
        initData()
    }

    /**
     * Closes the host when it is an Activity; any other context is left as is.
     */
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        (mContext as? Activity)?.finish()
    }

    /**
     * Sends status 1 or 2 for the given date, which defaults to the selected one, as
     * Calendar.toString() text. Progress is shown on subscribe and hidden on both success and
     * error.
     */
    private fun recordPeriod(mcStatus: String, calendar: Calendar? = mSelectCalendar) {
        calendar?.apply {
            RecordRepository.recordPeriods(RecordPeriod(mcStatus, this.toString(),
                    UserRepository.getToken(), pageFrom)).doOnSubscribe {
                mListener?.showProgress()
            }.subscribe({
                mListener?.hideProgress()
                EventBus.getDefault().post(PeriodRefreshEvent())
            }, HttpErrorConsumer {
                mListener?.hideProgress()
            }).apply {
                addToOwner(mContext as AppCompatActivity)
            }
        }
    }

    /**
     * Deletes the record on the selected date, with the same progress handling as recordPeriod.
     */
    private fun deletePeriod() {
        mSelectCalendar?.apply {
            RecordRepository.deletePeriods(RecordPeriod(mSelectCalendar?.toString(),
                    UserRepository.getToken())).doOnSubscribe {
                mListener?.showProgress()
            }.subscribe({
                mListener?.hideProgress()
                EventBus.getDefault().post(PeriodRefreshEvent())
            }, HttpErrorConsumer {
                mListener?.hideProgress()
            }).apply {
                addToOwner(mContext as AppCompatActivity)
            }
        }
    }

    /**
     * Chooses an action for the selected date and calls block just before starting the request.
     * block is skipped only when there are periods within five days on both sides; a toast is
     * shown instead and nothing is sent.
     */
    fun recordOrDelete(block: (() -> Unit)) {
        val selectCalendar = mSchemeMap[mSelectCalendar?.toString()]
        // A start day, code 1, deletes the record on that date.
        val startDayOfMenstruation = selectCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()?.filter { it.type == 1 }
        if (!ListUtil.isEmpty(startDayOfMenstruation)) {
            block()
            deletePeriod()
            return
        }
        // An end day, code 3, records status 2 on the following day.
        val deleteEnd = selectCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()?.filter { it.type == 3 }
        if (!ListUtil.isEmpty(deleteEnd)) {
            block()
            mSelectCalendar?.apply {
                val nextDay = getPreOrNextCalendar(this, 1, false)
                recordPeriod("2", nextDay)
            }
            return
        }
        // A middle day, code 2, records status 2 on the selected day itself.
        val inTheCycle = selectCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()?.filter { it.type == 2 }
        if (!ListUtil.isEmpty(inTheCycle)) {
            block()
            recordPeriod("2")
            return
        }
        // For a day outside any run: a period within five days before and none after records
        // status 2, and no period before records status 1.
        if (preOrNextFiveDayHasPeriod(mSelectCalendar, true)) {
            if (preOrNextFiveDayHasPeriod(mSelectCalendar, false)) {
                BHToastUtil.show("两次经期间隔不能小于5天哦")
            } else {
                block()
                recordPeriod("2")
            }
        } else {
            block()
            recordPeriod("1")
        }
    }

    /**
     * 判断选中日期的大姨妈状态
     */
    fun checkMoonStatus(block: ((Boolean, String, Boolean) -> Unit)) {
        // Runs the same branches as recordOrDelete in the same order, but only reports the
        // outcome. The first flag is true for start and end days. The last flag is false only in
        // the five-day conflict case, where the label is empty and the toast is shown.
        val selectCalendar = mSchemeMap[mSelectCalendar?.toString()]
        val startDayOfMenstruation = selectCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()?.filter { it.type == 1 }
        if (!ListUtil.isEmpty(startDayOfMenstruation)) {
            block(true, "大姨妈来了", true)
            return
        }
        val deleteEnd = selectCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()?.filter { it.type == 3 }
        if (!ListUtil.isEmpty(deleteEnd)) {
            block(true, "大姨妈结束了", true)
            return
        }
        val inTheCycle = selectCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()?.filter { it.type == 2 }
        if (!ListUtil.isEmpty(inTheCycle)) {
            block(false, "大姨妈结束了", true)
            return
        }
        if (preOrNextFiveDayHasPeriod(mSelectCalendar, true)) {
            if (preOrNextFiveDayHasPeriod(mSelectCalendar, false)) {
                BHToastUtil.show("两次经期间隔不能小于5天哦")
                block(false, "", false)
            } else {
                block(false, "大姨妈结束了", true)
            }
        } else {
            block(false, "大姨妈来了", true)
        }
    }

    /**
     * 之前或之后五天内是否有大姨妈
     */
    private fun preOrNextFiveDayHasPeriod(calendar: Calendar?, isPre: Boolean): Boolean {
        // Checks days 1 to 5 away in one direction and counts a day when any of its schemes, not
        // only the first, is a PeriodScheme. A null calendar gives false.
        var hasPeriod = false
        for (index in 1..5) {
            calendar?.apply {
                val preOrNextCalendar = getPreOrNextCalendar(calendar, index, isPre)
                val orDefault = mSchemeMap[preOrNextCalendar.toString()]
                val periodState = orDefault?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()
                if (!ListUtil.isEmpty(periodState)) {
                    hasPeriod = true
                }
            }
        }
        return hasPeriod
    }

    fun getCalendar(yearString: Int, monthString: Int, day: Int): Calendar {
        // Fields are stored as given, with no check against the month's length.
        val calendar = Calendar()
        calendar.year = yearString
        calendar.month = monthString
        calendar.day = day
        return calendar
    }

    private fun getSchemeCalendar(year: Int, month: Int, day: Int, obj: Any?): Calendar {
        // The new calendar gets a single Scheme, so its schemes[0].obj is always obj.
        val getCalendar = getCalendar(year, month, day)
        val scheme = Calendar.Scheme()
        scheme.obj = obj
        getCalendar.addScheme(scheme)
        return getCalendar
    }

    /**
     * 获取某一天之前或之后 day 天的日期
     */
    private fun getPreOrNextCalendar(calendar: Calendar, day: Int, isPre: Boolean): Calendar {
        val calendar1 = java.util.Calendar.getInstance()
        // java.util.Calendar counts months from 0, hence the minus one here and the plus one
        // below.
        calendar1.set(calendar.year, calendar.month - 1, calendar.day)
        // Starting at noon means a step of whole 24-hour blocks still lands on the intended date
        // when a daylight-saving change makes a day 23 or 25 hours long. For example, one day
        // before March 1 in a leap year gives February 29.
        calendar1.set(java.util.Calendar.HOUR_OF_DAY, 12)
        calendar1.timeInMillis = if (isPre) {
            calendar1.timeInMillis - day * oneDay
        } else {
            calendar1.timeInMillis + day * oneDay
        }
        val mainCalendar = Calendar()
        mainCalendar.year = calendar1.get(java.util.Calendar.YEAR)
        mainCalendar.month = calendar1.get(java.util.Calendar.MONTH) + 1
        mainCalendar.day = calendar1.get(java.util.Calendar.DATE)
        return mainCalendar
    }
}
