/*
 * Shows a bottom dialog whose layout hosts a wheel picker for month, day, hour and minute, limited
 * to the span from 2000-01-01 to endDate and starting at currentDate. newInstance stores both
 * times in the arguments, and the lazy fields read them back. onViewCreated wires the close and
 * save buttons, then builds the picker. Each wheel change overwrites selectDate, and Save passes
 * its milliseconds to the listener set through setOnTimePickerListener.
 */
package com.belnofen.common_library.widgets.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.R
import java.util.Calendar
import java.util.Date

class DatePickerDialog : BaseBottomDialogFragmentV2() {

    /**
     * newInstance always stores this key, replacing a value of zero or less with the current time.
     * Without arguments, the current time is used.
     */
    private val currentDate: Long by lazy { arguments?.getLong("currentDate") ?: TimeUtils.getRealTimeNow() }
    /**
     * The key is missing when newInstance was given a null endDate, so the upper bound falls back
     * to the current time.
     */
    private val endDate: Long by lazy {
        arguments?.getLong("endDate", TimeUtils.getRealTimeNow()) ?: TimeUtils.getRealTimeNow()
    }
    private var selectDate: Date? = null
    private var selectDateListener: ((Long) -> Unit)? = null
    companion object {
        /**
         * currentDate 为当前时间
         * endDate 为结束时间，不选则结束时间为当前时间
         */
        fun newInstance(currentDate: Long, endDate: Long? = currentDate): DatePickerDialog {
            val dialog = DatePickerDialog()
            val bundle = Bundle()
            // For example, passing 0 stores the current time rather than the epoch.
            bundle.putLong("currentDate", if (currentDate <= 0) TimeUtils.getRealTimeNow() else currentDate)
            endDate?.let {
                bundle.putLong("endDate", if (it > 0) it else TimeUtils.getRealTimeNow())
            }

            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_date_picker, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        // Seeding selectDate means Save without scrolling returns currentDate.
        selectDate = Date(currentDate)
        // Clears anything already in the container before the picker is attached to it.
        requireView().findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        // The result is not read from this callback; selectDate is tracked through the change
        // listener below, and the submit and cancel texts are blank.
        val pvTime = TimePickerBuilder(context) { date, v ->

        }.setRangDate(
            DateFormatUtils.string2Calendar(
                "2000-01-01",
                "yyyy-MM-dd"
            ), Calendar.getInstance().apply {
                // The last selectable moment is endDate.
                time = Date(endDate)
            }
        )
            .setTimeSelectChangeListener {
                // Runs on each wheel change, so selectDate always holds the latest visible choice.
                selectDate = it
            }.setDecorView(requireView().findViewById<LinearLayout>(R.id.ll_select))
            .setContentTextSize(18)
            .setOutSideCancelable(false)
            .setCancelText(" ")
            .setSubmitText(" ")
            .setTitleBgColor(Color.WHITE)
            .setType(booleanArrayOf(false, true, true, true, true, false))
            .setLabel("", "月", "日", "时", "分", "")
            .setLineSpacingMultiplier(2F)
            .setItemVisibleCount(3)
            .setDividerColor(resources.getColor(R.color.divider_color))
            .setTextColorCenter(resources.getColor(R.color.common_color_373D52))
            .setTextColorOut(resources.getColor(R.color.color_A8ABBD))
            .build()
        // Positions the wheels at currentDate instead of the builder's default.
        val curCalendar = Calendar.getInstance()
        curCalendar.timeInMillis = currentDate
        pvTime.setDate(curCalendar)
        pvTime.setKeyBackCancelable(false)
        pvTime.show(false)

    }


    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Only a positive timestamp reaches the listener, but the dialog closes in every case.
            selectDate?.let { date ->
                if (date.time > 0) {
                    selectDateListener?.invoke(date.time)
                }
            }
            dismiss()
        }
        initPicker()
    }

    /**
     * Returns this so it can be chained after newInstance; pass null to clear the listener.
     */
    fun setOnTimePickerListener(selectDateListener: ((Long) -> Unit)?) : DatePickerDialog {
        this.selectDateListener = selectDateListener
        return this
    }
}
