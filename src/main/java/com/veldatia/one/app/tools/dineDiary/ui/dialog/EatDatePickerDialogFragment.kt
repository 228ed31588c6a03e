/*
 * A bottom dialog that picks a meal date and time, with two tabs that switch between the
 * year/month/day wheels and the hour/minute wheels. The hour wheel holds 24 hours plus a trailing
 * "暂不选择" entry at index 24. Choosing that entry sets noTime, hides the minute wheel and stores the
 * picked date after DateFormatUtils.adjustDateByDay with -1. Create it through newInstance; the
 * confirm button passes date and noTime to listener and then dismisses.
 */
package com.veldatia.one.app.tools.dineDiary.ui.dialog

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setInvisible
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.widget.EatTimePickerBuilder
import com.veldatia.one.app.tools.dineDiary.widget.EatTimePickerView
import com.veldatia.one.databinding.DialogDineDiaryEatDatePickerBinding
import com.contrarywind.view.WheelView
import com.belnofen.common_library.base.BaseVMDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 *
 *
 *
 *  选择日期时间
 *
 *
 *
 */
open class EatDatePickerDialogFragment : BaseVMDialog<DialogDineDiaryEatDatePickerBinding>(R.layout.dialog_dine_diary_eat_date_picker) {

    companion object {
        const val SELECT_DATE = 1 //日期
        const val SELECT_TIME = 2 //时间

        /**
         * Build the dialog here, because listener is lateinit: if it is never set, the confirm tap
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun newInstance(date: Date?, noTime: Boolean, listener: (date: Date?, noTime: Boolean) -> Unit): EatDatePickerDialogFragment {
            return EatDatePickerDialogFragment().apply {
                this.listener = listener
                this.date = date
                this.noTime = noTime
            }
        }
    }

    private var date: Date? = null
    /**
     * noSelect changes only inside the time-change callback, which also copies it into noTime.
     * noTime starts from the value given to newInstance.
     */
    private var noSelect = true//是否暂无选择时间
    private var noTime = true//是否暂无选择时间
    /**
     * These wheels are assigned in the setLayoutRes callback and stay null until the picker layout
     * is inflated, which is why every use is a safe call.
     */
    private var yearWheelView: WheelView? = null
    private var monthWheelView: WheelView? = null
    private var dayWheelView: WheelView? = null
    private var hourWheelView: WheelView? = null
    private var minWheelView: WheelView? = null
    /**
     * Built once by initHourView; afterwards it is non-null and blocks any rebuild.
     */
    private var hourWheelAdapter: ArrayWheelAdapter<String>? = null
    //是否是选择日期
    private var isSelectDate = false
    private lateinit var listener: (date: Date?, noTime: Boolean) -> Unit

    override fun initView() {
        binding.click = this
        initDatePicker()
    }

    override fun onClick(v: View?) {
        if (!isValid(v)) return
        super.onClick(v)
        when (v?.id) {
            R.id.btn_sure -> {
                // After initView, date is non-null, because currentData fills it with the current
                // time when it is missing.
                listener(date, noTime)
                dismiss()
            }
            R.id.tv_select_date -> handleViewStatus(SELECT_DATE)

            R.id.tv_select_time -> {
                handleViewStatus(SELECT_TIME)
                // Repeated taps are cheap, because initHourView returns early once the adapter
                // exists.
                initHourView()
            }
            com.veldatia.boohee_shop.R.id.iv_close -> {
                dismiss()
            }
        }
    }


    /**
     * 选择时间和日期切换
     */
    private fun handleViewStatus(isSelect: Int) {
        isSelectDate = isSelect == SELECT_DATE
        binding.tvSelectDate.setTextColor(ContextCompat.getColor(context, if (isSelectDate) R.color.common_color_00C4B3 else R.color.common_color_373D53))
        binding.tvSelectTime.setTextColor(ContextCompat.getColor(context, if (isSelectDate) R.color.common_color_373D53 else R.color.common_color_00C4B3))
        yearWheelView?.setVisible(isSelectDate)
        monthWheelView?.setVisible(isSelectDate)
        dayWheelView?.setVisible(isSelectDate)
        hourWheelView?.setVisible(!isSelectDate)
        // Index 24 is the no-selection hour, so the minute wheel stays hidden on the time tab
        // while it is chosen.
        if (hourWheelView?.currentItem == 24 && !isSelectDate) {
            minWheelView?.setInvisible(true)
        } else {
            minWheelView?.setVisible(!isSelectDate)
        }
    }

    /**
     * 时间选择
     */
    private fun initDatePicker() {
        var pvTime: EatTimePickerView?
        val calendar = currentData
        pvTime = EatTimePickerBuilder(context, null)
                .setRangDate(DateFormatUtils.getStartDate(), endData)
                .setTimeSelectChangeListener {
                    // Index 24 is the entry that initHourView appends after hours 0 to 23.
                    noSelect = hourWheelView?.currentItem == 24
                    noTime = noSelect
                    // On the date tab the minute wheel is already hidden by handleViewStatus, so
                    // its visibility is only changed here on the time tab.
                    if (!isSelectDate) {
                        minWheelView?.setInvisible(noSelect)
                    }
                    if (noSelect) {
                        this@EatDatePickerDialogFragment.date = DateFormatUtils.adjustDateByDay(it, -1)
                    } else {
                        this@EatDatePickerDialogFragment.date = it
                    }
                }
                .setDecorView(binding.framePickerLayout)
                .setLayoutRes(R.layout.dialog_dine_diary_eat_date_picker_layout) { v ->
                    if (v != null) {
                        yearWheelView = v.findViewById(R.id.year)
                        monthWheelView = v.findViewById(R.id.month)
                        dayWheelView = v.findViewById(R.id.day)
                        hourWheelView = v.findViewById(R.id.hour)
                        minWheelView = v.findViewById(R.id.min)
                    }
                }
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .setType(booleanArrayOf(false, false, false, true, true, false))
                .setLabel("年", "月", "日", "", "分", "秒")
                .setLineSpacingMultiplier(2f)
                .setItemVisibleCount(5)
                .isCyclic(true)
                .setDividerColor(ContextCompat.getColor(context, R.color.common_color_EEEFF3))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.common_color_373D52))
                .setTextColorOut(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
                .build()
        // Starts the wheels at the stored date, or at the current time when none was given.
        pvTime?.setDate(calendar)
        pvTime?.setKeyBackCancelable(false)
        pvTime?.show(false)
        //默认是时间
        handleViewStatus(SELECT_TIME)
        initHourView()
        if (noTime) {
            // With 25 entries this selects index 24, the no-selection entry; if the adapter were
            // missing, the fallback 1 gives index 0.
            hourWheelView?.currentItem = (hourWheelAdapter?.itemsCount ?: 1) - 1
            minWheelView?.setInvisible(true)
        }
    }

    /**
     * 初始化小时列表
     */
    private fun initHourView() {
        if (hourWheelAdapter != null) return
        val arrayList = ArrayList<String>()
        // Builds zero-padded labels formatted into the string resource: 5 becomes "05时" and 13
        // becomes "13时".
        for (i in 0..23) {
            if (i < 10) {
                val string = getString(R.string.dine_diary_choose_date_hour)
                arrayList.add(String.format(string, "0$i" + "时"))
            } else {
                val string = getString(R.string.dine_diary_choose_date_hour)
                arrayList.add(String.format(string, "$i" + "时"))
            }
        }
        arrayList.add("暂不选择")
        hourWheelAdapter = ArrayWheelAdapter(arrayList)
        hourWheelView?.setAdapter(hourWheelAdapter)
    }

    /**
     * Side effect: a null date is replaced by the current time, so the getter also fixes the
     * starting value.
     */
    private val currentData: Calendar
        get() {
            if (date == null) {
                date = Date()
            }
            val calendar = Calendar.getInstance()
            calendar.time = date
            return calendar
        }

    /**
     * Passed as the range end, so the range stops at the moment the picker opens.
     */
    private val endData: Calendar
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            return calendar
        }

    override fun setCanceledOnTouchOutside(): Boolean = true

    override fun setGravity(): Int = Gravity.BOTTOM

    override fun setWindowAnimation(): Int = R.style.DialogBottomInOut
}
