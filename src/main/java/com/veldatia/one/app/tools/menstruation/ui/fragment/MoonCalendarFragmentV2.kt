/*
 * Shows a vertical list of month grids, one item per month, built once in initData for September,
 * October and November 2020. Each month's day cells come from CalendarUtilV2 and are filtered into
 * a MoonCalendar. MoonCalendarVB then renders each MoonCalendar. The record button flips a flag
 * held here and pushes it into that binder, which redraws the months.
 */
package com.veldatia.one.app.tools.menstruation.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.menstruation.CalendarUtilV2
import com.veldatia.one.app.tools.menstruation.entity.MoonCalendar
import com.veldatia.one.app.tools.menstruation.ui.viewbinder.MoonCalendarVB
import com.veldatia.one.app.tools.menstruation.ui.viewmodle.MoonCalendarVM
import com.veldatia.one.databinding.FragmentMoonCalendarV2Binding
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.base.BaseDataBindingFragment
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 月历的Fragment
 */
class MoonCalendarFragmentV2 : BaseDataBindingFragment<MoonCalendarVM, FragmentMoonCalendarV2Binding>() {

    /**
     * This is the record mode flag. The record button toggles it, and setRecordStatus copies it
     * into moonCalendarVB.
     */
    private var isRecord = false

    override fun providerVM(): Class<MoonCalendarVM> {
        return MoonCalendarVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_moon_calendar_v2
    }

    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    /**
     * Gets isRecord's value at construction, which is false, so later toggles reach it only
     * through setRecordStatus.
     */
    private val moonCalendarVB = MoonCalendarVB(isRecord)

    override fun initData(savedInstanceState: Bundle?) {
        dataBinding?.run {
            recyclerView.adapter = multiTypeAdapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            sbtRecord.setOnAvoidMultipleClickListener {
                isRecord = !isRecord
                moonCalendarVB.setRecordStatus(isRecord)
            }
        }


        multiTypeAdapter.register(MoonCalendar::class.java,moonCalendarVB)
        // This same selected day is passed to all three month builds below.
        val mSelectedCalendar = Calendar().apply {
            year = 2020
            month = 10
            day = 29

        }

        val moonCalendar9 = MoonCalendar("202009",9, mutableListOf())
        CalendarUtilV2.initCalendarForMonthView(2020, 9, mSelectedCalendar, 1).forEach {
            // Keeps this month's days plus the previous month's leading cells. For October, cells
            // with month 9 stay, and November's trailing cells are dropped.
            if (it.isCurrentMonth || it.month == moonCalendar9.month-1){
                moonCalendar9.calendar.add(it)
            }
        }
        items.add(moonCalendar9)

        val moonCalendar10 = MoonCalendar("202010",10, mutableListOf())
        CalendarUtilV2.initCalendarForMonthView(2020, 10, mSelectedCalendar, 1).forEach {
            if (it.isCurrentMonth || it.month == moonCalendar10.month-1){
                moonCalendar10.calendar.add(it)
            }
        }
        items.add(moonCalendar10)

        val moonCalendar11 = MoonCalendar("202011",11, mutableListOf())
        CalendarUtilV2.initCalendarForMonthView(2020, 11, mSelectedCalendar, 1).forEach {
            if (it.isCurrentMonth || it.month == moonCalendar11.month-1){
                moonCalendar11.calendar.add(it)
            }
        }
        items.add(moonCalendar11)
        // There is one refresh, after all three months are added.
        multiTypeAdapter.notifyDataSetChanged()
    }
}
