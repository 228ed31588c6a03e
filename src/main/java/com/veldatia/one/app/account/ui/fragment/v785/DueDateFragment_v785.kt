/*
 * Shows a year-month-day wheel picker inside this page's layout so the user can pick a due date
 * between today and 279 days ahead. On view creation the picker is built, the animated block is
 * started and the next button is wired. Each wheel change, and the initial preset, goes through
 * updateDateView, which relabels tv_date and writes the "yyyy-MM-dd" string into
 * user.pregnancy_date, so the user holds a date even if the wheel is never scrolled. Pressing back
 * clears that field.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import java.util.Calendar
import java.util.Date
import com.veldatia.one.app.account.util.requireView

/**
 * Package: com.veldatia.one.app.account.ui.fragment.v785
 * FileName: DueDateFragment_v785
 */
class DueDateFragment_v785 : BaseUserInitFragment_v785() {

    companion object {

        @JvmStatic
        fun newInstance(): DueDateFragment_v785 {
            return DueDateFragment_v785()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_init_due_date_v785
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.setPageFrom("DuePage")
        initPicker()
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_animation))
        // The date is already stored on user by updateDateView, so this click only sets progress
        // and moves on.
        requireView().findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            setProcess(15f)
            nextStep()
        }
    }

    private fun initPicker() {
        // The range runs from today to today plus 279 days, so starting from 1 March the last
        // selectable day is 5 December.
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        endDate.time = Date()
        endDate.add(Calendar.DAY_OF_MONTH, 279)
        // Only the start passes through date2date with the day-only pattern, while endDate keeps
        // the current time of day.
        startDate.time = DateFormatUtils.date2date(Date(), "yyyy-MM-dd")

        // The confirm callback writes the plain yyyy-MM-dd text to tv_date without touching user;
        // the change listener below is what records the value.
        val tpv = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            requireView().findViewById<TextView>(R.id.tv_date).setText(DateFormatUtils.date2string(date, "yyyy-MM-dd"))
        }).setRangDate(startDate, endDate)
                .setTimeSelectChangeListener {
                    val dateText = DateFormatUtils.date2string(it, "yyyy-MM-dd")
                    updateDateView(dateText)
                }
                .setDecorView(requireView().findViewById<LinearLayout>(R.id.picker_layout))
                .setLayoutRes(R.layout.layout_picker_view) {}
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(0xFF24AD9D.toInt())
                .build()
        tpv.setKeyBackCancelable(false)
        tpv.show(false)

        // The local copy lets the null check smart-cast the reads below; with no user, tv_date is
        // never filled and nothing is stored.
        val user = user
        if (user != null) {
            if (TextUtils.isEmpty(user.pregnancy_date)) {
                // no due date yet: default to 139 days from today
                val cd = Calendar.getInstance()
                cd.time = Date()
                cd.add(Calendar.DAY_OF_MONTH, 139)
                tpv.setDate(cd)
                updateDateView(DateFormatUtils.date2string(cd.time, "yyyy-MM-dd"))
            } else {
                val cd = Calendar.getInstance()
                // A stored date is parsed with the same pattern that updateDateView writes, so a
                // return visit reopens the wheel at the earlier pick.
                cd.time = DateFormatUtils.string2date(user.pregnancy_date, "yyyy-MM-dd")!!
                tpv.setDate(cd)
                updateDateView(DateFormatUtils.date2string(cd.time, "yyyy-MM-dd"))
            }
        }
    }

    /**
     * Leading zeros drop in the shown form, so month 03 and day 05 appear as 3月5日 after the year,
     * while user keeps the unformatted string.
     */
    private fun updateDateView(format: String) {
        requireView().findViewById<TextView>(R.id.tv_date)?.text =
                DateFormatUtils.string2String(format, "yyyy年M月d日");
        user?.pregnancy_date = format
    }

    /**
     * With the field emptied, a later visit to this page falls back to the 139-day default in
     * initPicker.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        user?.pregnancy_date = ""
    }
}
