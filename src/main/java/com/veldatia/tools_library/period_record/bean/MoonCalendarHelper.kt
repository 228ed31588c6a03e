/*
 * Turns the server's monthly period summaries into one scheme Calendar per day for a calendar
 * view, and answers taps on days with a dialog of actions. initData loads the month in recordOn,
 * resolveCurrentMonthData flattens its sections into mPeriods, and updateCalendarScheme turns
 * mPeriods into mSchemeMap and hands it to the listener. A tap goes through onCalendarSelect to
 * MoonSetDialogFragment. The chosen action comes back as a DialogSelectBean event and is sent to
 * RecordRepository, and on success a PeriodRefreshEvent reloads everything. init must run before
 * initData or any tap, and events are received only between onCreate and onDestroy.
 */
package com.veldatia.tools_library.period_record.bean

import android.support.v4.app.FragmentManager
import android.content.Context
import android.support.v7.app.AppCompatActivity

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.Helper
import com.veldatia.tools_library.period_record.bean.callback.IMoonCalendarListener
import com.veldatia.tools_library.period_record.entity.DialogSelectBean
import com.veldatia.tools_library.period_record.entity.NormalScheme
import com.veldatia.tools_library.period_record.entity.OvulationScheme
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.tools_library.period_record.entity.PeriodScheme
import com.veldatia.tools_library.period_record.entity.PredictionScheme
import com.veldatia.tools_library.period_record.ui.fragment.MoonSetDialogFragment
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.app.tools.menstruation.entity.MonthPeriod
import com.veldatia.one.app.tools.menstruation.entity.RecordPeriod
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import java.util.Date

/**
 * 日历的辅助类，辅助生理期记录。
 */
class MoonCalendarHelper(context: Context, listener: IMoonCalendarListener) : BaseMVPHelper<IMoonCalendarListener>(context, listener) {

    /**
     * Set on every tap by onCalendarSelect and read by recordPeriod, deletePeriod and the five-day
     * check, each of which does nothing while it is null.
     */
    var mSelectCalendar: Calendar? = null

    //选择dialog
    var moonSetDialogFragment: MoonSetDialogFragment? = null

    /**
     * Month sent to monthPeriods, as yyyyMM; it stays empty until init sets it to the current
     * month.
     */
    var recordOn = ""

    /**
     * Passed unchanged into RecordPeriod when a start or end is recorded.
     */
    var pageFrom: String? = null

    /**
     * Flat list of NormalScheme, PredictionScheme, PeriodScheme and OvulationScheme entries built
     * from the response, in the order the sections were read; updateCalendarScheme walks it in
     * that order.
     */
    private val mPeriods = mutableListOf<Any>()

    /**
     * One Calendar per date, keyed by that Calendar's toString; every lookup builds a fresh
     * Calendar for the date and relies on equal dates giving equal strings, and a later write for
     * the same date replaces the earlier one.
     */
    private val mSchemeMap = hashMapOf<String, Calendar>()

    /**
     * Milliseconds in 24 hours (86,400,000), used to step whole days in getPreOrNextCalendar.
     */
    private val oneDay:Long = 24 * 60 * 60 * 1000

    /**
     * Must be called before initData and before onCalendarSelect; otherwise recordOn is still
     * empty and showMoonDialog has no fragment to show.
     */
    fun init() {
        moonSetDialogFragment = MoonSetDialogFragment.newInstance()

        recordOn = DateFormatUtils.date2string(Date(), "yyyyMM")
    }

    fun initData() {
        // mPeriods is cleared at request time, but mSchemeMap only once the response arrives, so
        // the calendar keeps the old marks while loading.
        mPeriods.clear()
        HealthyRepository.monthPeriods(recordOn).subscribe(Consumer {
            mSchemeMap.clear()
            // A missing body or month_mc leaves mSchemeMap empty and skips updateCalendarScheme,
            // so the listener is not told about the cleared map.
            if (it == null || it.month_mc == null) return@Consumer
            resolveCurrentMonthData(it.month_mc)
            // The neighbouring months are resolved after the current one, so where they give the
            // same date, their entries are written to mSchemeMap later and win.
            it.next_month_mc?.let { next -> resolveCurrentMonthData(next) }
            it.last_month_mc?.let { last -> resolveCurrentMonthData(last) }

            updateCalendarScheme()

        }, HttpErrorConsumer()).addToOwner(mContext as AppCompatActivity)
    }

    /**
     * Each section carries only day numbers, so year and month come from year_month and every day
     * is placed in that month.
     */
    private fun resolveCurrentMonthData(p: MonthPeriod.MonthMcBean) {
        val year = DateHelper.getYear(DateFormatUtils.string2date(p.year_month, "yyyyMM"))
        val month = DateHelper.getMonth(DateFormatUtils.string2date(p.year_month, "yyyyMM"))
        p.sections?.forEach {
            if (it.type == "normal") {
                mPeriods.add(NormalScheme(getCalendar(year, month, it.start), getCalendar(year, month, it.end)))
            } else if (it.type == "prediction") {
                mPeriods.add(PredictionScheme(getCalendar(year, month, it.start), getCalendar(year, month, it.end)))
            } else if (it.type == "mc") {
                mPeriods.add(PeriodScheme(getCalendar(year, month, it.start), getCalendar(year, month, it.end)))
            } else if (it.type == "pregnancy") {
                val pregnancyStartCalendar = getCalendar(year, month, it.start)
                val pregnancyEndCalendar = getCalendar(year, month, it.end)
                // The span from differ is used inclusively, so a start on day 3 and an end on day
                // 6 give four OvulationScheme entries, days 3 to 6, each with code 11.
                val size = pregnancyEndCalendar.differ(pregnancyStartCalendar)
                for (index in 0..size) {
                    mPeriods.add(OvulationScheme(11, getCalendar(year, month, pregnancyStartCalendar.day + index)))
                }
            }
        }
        // Only the day of each yyyy-MM-dd string is kept; year and month come from the surrounding
        // section, and each day gets an OvulationScheme with code 12.
        if (!ListUtil.isEmpty(p.oviposit_day_list)) {
            p.oviposit_day_list.forEach {
                val day = DateHelper.getDay(DateFormatUtils.string2date(it, "yyyy-MM-dd"))
                mPeriods.add(OvulationScheme(12, getCalendar(year, month, day)))
            }
        }
    }

    /**
     * 刷新日历上的标注状态。
     */
    private fun updateCalendarScheme() {
        /**
         * 对所有标注进行重新赋值。
         */
        for (obj in mPeriods) {
            // Each period day gets its own copy with a code: 3 on the end date, 1 on the start
            // date, 2 between. Start is written after end, so a one-day period keeps code 1.
            if (obj is PeriodScheme) {
                val endCalendar = obj.endCalendar
                if (endCalendar != null) {
                    val endCurrentMc = getSchemeCalendar(endCalendar.year, endCalendar.month, endCalendar.day, obj.copy(3))
                    mSchemeMap[endCurrentMc.toString()] = endCurrentMc
                }

                val startCalendar = obj.startCalendar
                if (startCalendar != null) {
                    val startCurrentMc = getSchemeCalendar(startCalendar.year, startCalendar.month, startCalendar.day, obj.copy(1))
                    mSchemeMap[startCurrentMc.toString()] = startCurrentMc
                }

                // With start on day 3 and end on day 7, differ gives 4, the loop covers i = 1 to
                // 3, and days 4, 5 and 6 get code 2.
                val len = obj.endCalendar?.differ(obj.startCalendar)
                if (len != null) {
                    for (i in 1 until len) {
                        val c = obj.startCalendar!!
                        val currentMc = getSchemeCalendar(c.year, c.month, c.day + i, obj.copy(2))
                        mSchemeMap[currentMc.toString()] = currentMc
                    }
                }
            }
            // Same layout as for periods, but with codes 13 for the end, 11 for the start and 12
            // between.
            if (obj is PredictionScheme) {
                val endCalendar = obj.endCalendar
                if (endCalendar != null) {
                    val endCurrentMc = getSchemeCalendar(endCalendar.year, endCalendar.month, endCalendar.day, obj.copy(13))
                    mSchemeMap[endCurrentMc.toString()] = endCurrentMc
                }

                val startCalendar = obj.startCalendar
                if (startCalendar != null) {
                    val startCurrentMc = getSchemeCalendar(startCalendar.year, startCalendar.month, startCalendar.day, obj.copy(11))
                    mSchemeMap[startCurrentMc.toString()] = startCurrentMc
                }

                val len = obj.endCalendar?.differ(obj.startCalendar)
                if (len != null) {
                    for (i in 1 until len) {
                        val c = obj.startCalendar!!
                        val currentMc = getSchemeCalendar(c.year, c.month, c.day + i, obj.copy(12))
                        mSchemeMap[currentMc.toString()] = currentMc
                    }
                }
            }
            // An ovulation mark is written only if nothing is on that date yet or the entry has no
            // PeriodScheme among its schemes. A period or prediction entry written later in
            // mPeriods order still overwrites it.
            if (obj is OvulationScheme) {
                val calendar = obj.calendar
                if (calendar != null) {
                    val key = getSchemeCalendar(calendar.year, calendar.month, calendar.day, obj)
                    var curCalendar = mSchemeMap[key.toString()]
                    if (curCalendar == null || ListUtil.isEmpty(curCalendar.schemes)) {
                        mSchemeMap[key.toString()] = key
                    } else {
                        val periods = curCalendar.schemes.map { it.obj }.filterIsInstance<PeriodScheme>()
                        if (ListUtil.isEmpty(periods)) {
                            mSchemeMap[key.toString()] = key
                        }
                    }
                }
            }
            //标注过的去掉。
            if (obj is NormalScheme) {
                // Days from start through end, both inclusive, are passed to the listener's
                // removeSchemeDate; nothing is put in mSchemeMap for them.
                val len = obj.endCalendar?.differ(obj.startCalendar)
                if (len != null && len >= 0) {
                    for (i in 0..len) {
                        if (obj.startCalendar != null) {
                            val c = getCalendar(obj.startCalendar!!.year, obj.startCalendar!!.month, obj.startCalendar!!.day + i)
                            mListener?.removeSchemeDate(c)
                        }
                    }
                }
            }
        }

        /**
         * 对经期的开始、中间、结束状态进行重新赋值。
         */
        for (map in mSchemeMap) {
            // The second pass re-derives codes from the neighbouring days, so ranges that touch
            // merge into one run. An end on the last day of one month followed by a start on day 1
            // of the next both become 2.
            val periodObj = map.value.schemes[0].obj
            if (!ListUtil.isEmpty(map.value.schemes) && periodObj is PeriodScheme) {
                val period = periodObj
                if (period.type == 1 || period.type == 3) {
                    //开始日期或者结束日期。
                    val cal = if (period.type == 1) period.startCalendar else period.endCalendar
                    // The lookup goes to the date named by the scheme's own start or end, which
                    // for these entries is the entry's own date.
                    val cur = mSchemeMap[cal.toString()]
                    if (cur != null) {
                        updatePeriodStatus(cur)
                    }
                }
            }

            //预测状态重新赋值。
            val predictionObj = map.value.schemes[0].obj
            if (!ListUtil.isEmpty(map.value.schemes) && predictionObj is PredictionScheme) {
                val period = predictionObj
                if (period.type == 11 || period.type == 13) {
                    //开始日期或者结束日期。
                    val cal = if (period.type == 11) period.startCalendar else period.endCalendar
                    val cur = mSchemeMap[cal.toString()]
                    if (cur != null) {
                        updatePredictionStatus(cur)
                    }
                }
            }

            // Writes each entry back under its own key, so the map's size does not change during
            // the loop.
            mSchemeMap.put(map.key, map.value)
        }


        // The listener gets the live map, which is cleared and refilled in place on the next load.
        mListener?.updateCalendarScheme(mSchemeMap)


    }

    /**
     * 验证下这个日历的经期状态。
     */
    private fun updatePeriodStatus(calendar: Calendar) {
        // Neighbours are the previous and next calendar days, across month and year ends, found
        // through getPreOrNextCalendar.
        val preCal = mSchemeMap[getPreOrNextCalendar(calendar, 1, true).toString()]
        val nextCal = mSchemeMap[getPreOrNextCalendar(calendar, 1, false).toString()]

        // Only the first scheme of a neighbour counts, so a day whose first mark is a prediction
        // or ovulation does not continue a period run.
        val isPre = preCal != null && !ListUtil.isEmpty(preCal.schemes) && preCal.schemes[0].obj is PeriodScheme
        val isNext = nextCal != null && !ListUtil.isEmpty(nextCal.schemes) && nextCal.schemes[0].obj is PeriodScheme

        // A day with no period neighbour on either side keeps its code; previous only gives 3,
        // both give 2, and next only gives 1.
        if (isPre && !isNext) {
            if (!ListUtil.isEmpty(calendar.schemes)) {
                var period = calendar.schemes[0].obj
                if (period is PeriodScheme) {
                    period.type = 3
                }
            }
        } else if (isPre && isNext) {
            if (!ListUtil.isEmpty(calendar.schemes)) {
                var period = calendar.schemes[0].obj
                if (period is PeriodScheme) {
                    period.type = 2
                }
            }
        } else if (!isPre && isNext) {
            if (!ListUtil.isEmpty(calendar.schemes)) {
                var period = calendar.schemes[0].obj
                if (period is PeriodScheme) {
                    period.type = 1
                }
            }
        }
    }

    /**
     * 验证下这个日历的预测状态。
     */
    private fun updatePredictionStatus(calendar: Calendar) {
        // Same rule as updatePeriodStatus, applied to PredictionScheme with codes 13, 12 and 11.
        val preCal = mSchemeMap[getPreOrNextCalendar(calendar, 1, true).toString()]
        val nextCal = mSchemeMap[getPreOrNextCalendar(calendar, 1, false).toString()]

        val isPre = preCal != null && !ListUtil.isEmpty(preCal.schemes) && preCal.schemes[0].obj is PredictionScheme
        val isNext = nextCal != null && !ListUtil.isEmpty(nextCal.schemes) && nextCal.schemes[0].obj is PredictionScheme

        if (isPre && !isNext) {
            if (!ListUtil.isEmpty(calendar.schemes)) {
                var period = calendar.schemes[0].obj
                if (period is PredictionScheme) {
                    period.type = 13
                }
            }
        } else if (isPre && isNext) {
            if (!ListUtil.isEmpty(calendar.schemes)) {
                var period = calendar.schemes[0].obj
                if (period is PredictionScheme) {
                    period.type = 12
                }
            }
        } else if (!isPre && isNext) {
            if (!ListUtil.isEmpty(calendar.schemes)) {
                var period = calendar.schemes[0].obj
                if (period is PredictionScheme) {
                    period.type = 11
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // greenrobot EventBus delivers the onEventMainThread handlers below on the main thread
        // once this object is registered.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any other type is ignored; "come" records status "1" and "go" records status "2" for the
     * selected day.
     */
    fun onEventMainThread(event: DialogSelectBean) {
        when (event.type) {
            "come" -> recordPeriod("1")
            "go" -> recordPeriod("2")
            "delete" -> deletePeriod()
        }
    }

    fun onEventMainThread(event: PeriodRefreshEvent) {
        // This helper's own record and delete calls post this event on success, so each successful
        // change reloads the month.
        initData()
    }


    /**
     * The progress indicator is shown on subscribe and hidden on both success and error, so it
     * does not stay up after a failure.
     */
    private fun recordPeriod(mc_status: String) {
        if (mSelectCalendar == null) return
        RecordRepository.recordPeriods(
                RecordPeriod(mc_status, mSelectCalendar?.toString(), UserRepository.getToken(), pageFrom))
                .doOnSubscribe {
                    mListener?.showProgress()
                }
                .subscribe({
                    mListener?.hideProgress()
                    EventBus.getDefault().post(PeriodRefreshEvent())
                }, HttpErrorConsumer {
                    mListener?.hideProgress()
                }).addToOwner(mContext as AppCompatActivity)
    }

    private fun deletePeriod() {
        if (mSelectCalendar == null) return
        RecordRepository.deletePeriods(
                RecordPeriod(mSelectCalendar?.toString(), UserRepository.getToken()))
                .doOnSubscribe {
                    mListener?.showProgress()
                }
                .subscribe({
                    mListener?.hideProgress()
                    EventBus.getDefault().post(PeriodRefreshEvent())
                }, HttpErrorConsumer {
                    mListener?.hideProgress()
                }).addToOwner(mContext as AppCompatActivity)
    }

    fun onCalendarSelect(calendar: Calendar?, childFragmentManager: FragmentManager) {
        mSelectCalendar = calendar
        // Checks run in a fixed order and the first match wins: a prediction day offers only the
        // come action, even if it also has other marks.
        val prediction = calendar?.schemes?.map { it.obj }?.filterIsInstance<PredictionScheme>()
        if (!ListUtil.isEmpty(prediction)) {
            val data = mutableListOf<DialogSelectBean>()
            data.add(DialogSelectBean().come())
            showMoonDialog(data, childFragmentManager)
            return
        }

        // The start or end day of a recorded period offers delete only.
        val period = calendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()
                ?.filter { it.type == 1 || it.type == 3 }
        if (!ListUtil.isEmpty(period)) {
            val data = mutableListOf<DialogSelectBean>()
            data.add(DialogSelectBean().delete())
            showMoonDialog(data, childFragmentManager)
            return
        }

        // A middle day offers both come and go.
        val middle = calendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()
                ?.filter { it.type == 2 }
        if (!ListUtil.isEmpty(middle)) {
            val data = mutableListOf<DialogSelectBean>()
            data.add(DialogSelectBean().come())
            data.add(DialogSelectBean().go())
            showMoonDialog(data, childFragmentManager)
            return
        }

        /**
         * 判断前后五天内是否有日期了。
         */
        if (preOrNextFiveDayHasPeriod(true)) {
            if (preOrNextFiveDayHasPeriod(false)) {
                BHToastUtil.show("两次经期间隔不能小于5天哦")
            } else {
                val data = mutableListOf<DialogSelectBean>()
                data.add(DialogSelectBean().go())
                showMoonDialog(data, childFragmentManager)
            }
        } else {
            val data = mutableListOf<DialogSelectBean>()
            data.add(DialogSelectBean().come())
            showMoonDialog(data, childFragmentManager)
        }
    }

    /**
     * 判断前或者后五天内是否有经期日期了。
     */
    private fun preOrNextFiveDayHasPeriod(pre: Boolean): Boolean {
        // All five days are checked and nothing stops early; any PeriodScheme among a day's
        // schemes counts, whatever its code.
        var hasDate = false
        for (index in 1..5) {
            if (mSelectCalendar != null) {
                val preOrNextCalendar = getPreOrNextCalendar(mSelectCalendar!!, index, pre)
                Helper.simpleLog("MoonCalendarHelper",preOrNextCalendar.toString())
                val curCalendar = mSchemeMap[preOrNextCalendar.toString()]
                val period = curCalendar?.schemes?.map { it.obj }?.filterIsInstance<PeriodScheme>()
                if (!ListUtil.isEmpty(period)) {
                    hasDate = true
                }
            }
        }
        return hasDate
    }


    private fun showMoonDialog(data: MutableList<DialogSelectBean>, childFragmentManager: FragmentManager) {
        // The single fragment from init is reused, with its options replaced by updateSelect
        // before each show.
        moonSetDialogFragment?.updateSelect(data)?.show(childFragmentManager, "MoonSetDialogFragment")
    }

    //========================================================================
    //==============================一些赋值相关的方法==========================
    //========================================================================

    private fun getCalendar(year: Int, month: Int, day: Int): Calendar {
        // Only year, month and day are set, and the day is stored as given. Callers such as the
        // c.day + i loops can pass values past the month's length.
        val cal = Calendar()
        cal.year = year
        cal.month = month
        cal.day = day
        return cal
    }

    /**
     * The returned Calendar carries exactly one scheme, whose obj is the given scheme object.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, scheme: Any): Calendar {
        val cal = getCalendar(year, month, day)
        val s =  Calendar.Scheme()
        s.obj = scheme
        cal.addScheme(s)
        return cal
    }

    private fun getPreOrNextCalendar(calendar: Calendar,day:Int,isPre:Boolean):Calendar{
        val cal = java.util.Calendar.getInstance()
        // java.util.Calendar counts months from 0 while this Calendar counts from 1, hence the
        // minus one here and the plus one when reading back. The hour is set to noon, so a step
        // of whole days stays on the intended date across clock changes.
        cal[calendar.year, calendar.month - 1] = calendar.day
        cal[java.util.Calendar.HOUR_OF_DAY] = 12
        val time = cal.timeInMillis
        // Stepping back one day from day 1 of month 3 lands on the last day of month 2, because
        // java.util.Calendar normalises the date from the millisecond value.
        cal.timeInMillis = if(isPre) time - day * oneDay else time + day * oneDay
        val calNew = Calendar()
        calNew.year = cal.get(java.util.Calendar.YEAR)
        calNew.month = cal.get(java.util.Calendar.MONTH) + 1
        calNew.day = cal.get(java.util.Calendar.DAY_OF_MONTH)
        return calNew
    }

}
