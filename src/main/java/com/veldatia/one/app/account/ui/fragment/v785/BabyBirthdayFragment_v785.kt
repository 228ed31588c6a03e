/*
 * Runs the baby-birthday step of the user-init flow. It embeds a year-month-day picker whose range
 * runs from January 1 three years back to today. The picker is preselected with the stored baby
 * birthday, or with a date one month ago. Every scrolled date goes through updateDateView, which
 * shows it in tv_date and stores it in user.baby_birthday. The next button adds 15 to progress and
 * advances, while back clears the stored birthday.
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
import kotlin.jvm.JvmStatic

class BabyBirthdayFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int {
        return R.layout.frag_init_baby_birthday_v785
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.setPageFrom("BabyBirthdayPage")
        initPicker()
        switchAnimation(getView()!!.findViewById<LinearLayout>(R.id.ll_animation))
        getView()!!.findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            // The value 15 goes to the health-goals bar through the base class, which subtracts it
            // again when this view is recreated.
            setProcess(15f)
            nextStep()
        }
    }

    private fun initPicker() {
        // The range start is built as "(Y-3)-1-1" for current year Y, and the !! throws if that
        // string fails to parse.
        var format = (Calendar.getInstance().get(Calendar.YEAR) - 3).toString()
        format = "$format-1-1"
        val start = Calendar.getInstance()
        val st = DateFormatUtils.string2date(format, "yyyy-MM-dd")!!
        start.time = st
        val end = Calendar.getInstance()
        // The range end is now, passed through date2date with the day pattern.
        end.time = DateFormatUtils.date2date(Date(), "yyyy-MM-dd")
        // Confirming writes the raw yyyy-MM-dd string into tv_date, while wheel scrolling goes
        // through updateDateView, which formats the label and also stores the value.
        val pvTime = TimePickerBuilder(
            context,
            OnTimeSelectListener { date, _ ->
                getView()!!.findViewById<TextView>(R.id.tv_date).text =
                    DateFormatUtils.date2string(date, "yyyy-MM-dd")
            })
            .setRangDate(start, end)
            .setTimeSelectChangeListener { date ->
                val dateText = DateFormatUtils.date2string(date, "yyyy-MM-dd")
                updateDateView(dateText)
            }
            .setDecorView(getView()!!.findViewById<LinearLayout>(R.id.picker_layout))
            .setLayoutRes(R.layout.layout_picker_view, BabyBirthdayCustomLayoutListener)
            .setContentTextSize(18)
            .setItemVisibleCount(5)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setLineSpacingMultiplier(2f)
            .setDividerColor(0xFF24AD9D.toInt())
            .build()

        // If user is null, selectDate keeps the current time and nothing is read from the stored
        // birthday.
        val selectDate = Calendar.getInstance()

        user?.let {
            if (TextUtils.isEmpty(it.baby_birthday)) {
                val defaultCal = Calendar.getInstance()
                defaultCal.time = Date()
                // With no stored baby birthday, the default is one month before now.
                defaultCal.add(Calendar.MONTH, -1)
                val defaultDate = defaultCal.time
                //默认一个月前的时间
                selectDate.time = DateFormatUtils.date2date(defaultDate, "yyyy-MM-dd")
            } else {
                // The !! throws if a non-empty stored baby birthday does not parse with
                // yyyy-MM-dd.
                val st2 = DateFormatUtils.string2date(it.baby_birthday, "yyyy-MM-dd")!!
                selectDate.time = st2
            }
        }

        // The chosen date is written once here, so the label and user.baby_birthday are filled
        // even if the wheels are never moved.
        pvTime.setDate(selectDate)
        // The back key cannot dismiss the embedded picker, and it is shown without animation.
        pvTime.setKeyBackCancelable(false)
        pvTime.show(false)
        val birth = DateFormatUtils.date2string(selectDate.time, "yyyy-MM-dd")
        updateDateView(birth)
    }

    /**
     * Stores the yyyy-MM-dd string unchanged and shows it re-formatted as "yyyy年M月d日". Both writes
     * are null-safe, so a missing view only skips the label.
     */
    private fun updateDateView(birth: String) {
        getView()?.findViewById<TextView>(R.id.tv_date)?.let {
            it.text = DateFormatUtils.string2String(birth, "yyyy年M月d日")
        }
        user?.baby_birthday = birth
    }

    /**
     * Clearing the value makes a later visit fall back to the one-month-ago default.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        user?.baby_birthday = ""
    }

    companion object {
        @JvmStatic
        fun newInstance(): BabyBirthdayFragment_v785 {
            return BabyBirthdayFragment_v785()
        }
    }
}
