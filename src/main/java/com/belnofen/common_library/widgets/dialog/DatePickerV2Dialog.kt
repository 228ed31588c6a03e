/*
 * Shows a bottom dialog where the user picks a day of one calendar year, an hour and a minute, and
 * hands back the chosen instant in milliseconds. newInstance stores the start time in the
 * arguments, and onViewCreated runs initView, which wires the close and save buttons and then
 * calls initPicker to fill the three wheels from currentCalendar and select the starting values.
 * Save reads the wheel positions back into currentCalendar. todayMonthDayPosition is shared by the
 * day wheel's listener and the save handler, which both block any day after today.
 */
package com.belnofen.common_library.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.common_library.R
import java.util.Calendar
import java.util.Date

/**
 * 日期选择器
 */
class DatePickerV2Dialog : BaseBottomDialogFragmentV2() {

    /**
     * Receives the chosen time in milliseconds, and only when that value is positive.
     */
    private var selectDateListener: ((Long) -> Unit)? = null
    /**
     * Built in initPicker from currentDate. Save changes its month, day, hour and minute in place
     * but keeps its year.
     */
    private var currentCalendar: Calendar? = null
    /**
     * Holds one "M月d日" label per day from 1 January to 31 December of the start year. Today's
     * label is replaced by "今天", so a date lookup by label cannot find today.
     */
    private val monthDayData: MutableList<String> = mutableListOf()
    private val minuteData: MutableList<String> = mutableListOf()
    private val hoursData: MutableList<String> = mutableListOf()
    /**
     * Index of "今天" in monthDayData, or -1 when the shown year does not include today. At -1 the
     * limit on future days is turned off.
     */
    private var todayMonthDayPosition = -1
    private val todayDay = Calendar.getInstance()

    private val currentDate by lazy {
        arguments?.getLong("currentDate") ?: TimeUtils.getRealTimeNow()
    }

    companion object {
        fun newInstance(currentDate: Long): DatePickerV2Dialog {
            return DatePickerV2Dialog().apply {
                arguments = Bundle().apply {
                    // Times of zero or less are replaced by the current time, so the picker always
                    // opens on a real date.
                    putLong("currentDate", if(currentDate <=0) TimeUtils.getRealTimeNow() else currentDate)
                }
            }
        }
    }

    /**
     * Both lists start at 0, so a wheel position equals the hour or minute it shows. The save
     * handler relies on this.
     */
    init {
        (0..23).forEach {
            hoursData.add("${it}时")
        }
        (0..59).forEach {
            minuteData.add("${it}分")
        }
        todayDay.time = Date()
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_date_picker_v2, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        currentCalendar = Calendar.getInstance().apply {
            timeInMillis = currentDate
        }
        //今天日期
        val todayYear = todayDay.get(Calendar.YEAR)
        val todayMonth = todayDay.get(Calendar.MONTH)
        val todayDayOFMonth = todayDay.get(Calendar.DAY_OF_MONTH)
        // Both copies keep the time of day from currentDate and change only the month and day.
        // This bounds the list to the whole year that holds the start date.
        val startCal = (currentCalendar?.clone() as? Calendar)?.apply {
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val endCal = (currentCalendar?.clone() as? Calendar)?.apply {
            set(Calendar.MONTH, 11)
            set(Calendar.DAY_OF_MONTH, 31)
        }
        val maxMonth = DateFormatUtils.countDay(
            startCal?.timeInMillis ?: 0,
            endCal?.timeInMillis ?: 0
        )
        // The first day, 1 January, is added before the loop. Each loop pass then adds one day, so
        // the list ends with maxMonth + 1 entries.
        monthDayData.add(
            if (startCal?.get(Calendar.YEAR) == todayYear && startCal?.get(Calendar.MONTH) == todayMonth && startCal?.get(Calendar.DAY_OF_MONTH) == todayDayOFMonth) "今天" else
            DateFormatUtils.date2string(
                Date(startCal?.timeInMillis ?: 0),
                "M月d日"
            )
        )
        for (index in 0 until maxMonth) {
            startCal?.add(Calendar.DAY_OF_MONTH, 1)

            val startYear = startCal?.get(Calendar.YEAR)
            val startMonth = startCal?.get(Calendar.MONTH)
            val startDayOFMonth = startCal?.get(Calendar.DAY_OF_MONTH)
            if (startYear == todayYear && startMonth == todayMonth && startDayOFMonth == todayDayOFMonth) {
                monthDayData.add("今天")
            } else {
                monthDayData.add(DateFormatUtils.date2string(Date(startCal?.timeInMillis ?: 0), "M月d日"))
            }
        }
        requireView().findViewById<WheelView<String>?>(R.id.month_day)?.setData(monthDayData)
        requireView().findViewById<WheelView<String>?>(R.id.hour)?.setData(hoursData)
        requireView().findViewById<WheelView<String>?>(R.id.minute)?.setData(minuteData)

        try {
            if (currentCalendar?.get(Calendar.YEAR) == todayDay.get(Calendar.YEAR) && currentCalendar?.get(
                    Calendar.MONTH
                ) == todayDay.get(
                    Calendar.MONTH
                ) && currentCalendar?.get(
                    Calendar.DAY_OF_MONTH
                ) == todayDay.get(Calendar.DAY_OF_MONTH)
            ) {
                // An exact match on today is selected through the "今天" label, because today's date
                // string is not in the list.
                requireView().findViewById<WheelView<String>?>(R.id.month_day)
                    ?.setSelectedItemPosition(monthDayData.indexOf("今天"))
            } else {
                // indexOf returns -1 if the formatted date is missing from the list.
                requireView().findViewById<WheelView<String>?>(R.id.month_day)
                    ?.setSelectedItemPosition(
                        monthDayData.indexOf(
                            DateFormatUtils.date2string(
                                Date(currentCalendar?.timeInMillis ?: 0),
                                "M月d日"
                            )
                        )
                    )
            }
            todayMonthDayPosition = monthDayData.indexOf("今天")
            //表示不存在今天的日期，默认不处理
            if (todayMonthDayPosition < 0){
                todayMonthDayPosition = -1
            }
            // The hour label is rebuilt from the calendar value, so 9 o'clock finds "9时" at index
            // 9.
            requireView().findViewById<WheelView<String>?>(R.id.hour)?.setSelectedItemPosition(
                hoursData.indexOf("${currentCalendar?.get(Calendar.HOUR_OF_DAY)}时")
            )
            requireView().findViewById<WheelView<String>?>(R.id.minute)?.setSelectedItemPosition(
                minuteData.indexOf("${currentCalendar?.get(Calendar.MINUTE)}分")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requireView().findViewById<WheelView<String>?>(R.id.month_day)
            ?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, item: Any?, position: Int) {
                    // Scrolling to a day after today moves the wheel back to today with animation,
                    // so future days cannot stay selected.
                    if(todayMonthDayPosition != -1 && position > todayMonthDayPosition){
                        requireView().findViewById<WheelView<String>?>(R.id.month_day)
                            ?.setSelectedItemPosition(todayMonthDayPosition, true)
                    }

                }

            })

    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The same limit is checked again on save, with a toast, in case the wheel still rests
            // on a future day.
            if(todayMonthDayPosition != -1 && (requireView().findViewById<WheelView<String>?>(R.id.month_day)
                    ?.selectedItemPosition ?: 0) > todayMonthDayPosition
                ){
                BHToastUtil.show("不能记录今天之后的日期")
                return@setOnAvoidMultipleClickListener
            }
            val dateStr = monthDayData[requireView().findViewById<WheelView<String>?>(R.id.month_day)
                ?.selectedItemPosition?:0]
            // "今天" carries no date, so the current date is used. Other labels have no year, so
            // currentCalendar's year is added before parsing. For example, "3月5日" in 2024 becomes
            // "2024年3月5日".
            val selectMonth = if (dateStr == "今天") {
                Calendar.getInstance()
            }else{
                DateFormatUtils.string2Calendar("${currentCalendar?.get(Calendar.YEAR)}年$dateStr", "yyyy年M月d日")
            }
            // Only the month and day are copied, so the result always stays in currentCalendar's
            // year.
            currentCalendar?.set(Calendar.MONTH, selectMonth?.get(Calendar.MONTH) ?: 0)
            currentCalendar?.set(Calendar.DAY_OF_MONTH, selectMonth?.get(Calendar.DAY_OF_MONTH) ?: 0)
            // The hour and minute come straight from the wheel positions, which works because
            // their lists start at 0.
            currentCalendar?.set(
                Calendar.HOUR_OF_DAY,
                requireView().findViewById<WheelView<String>?>(R.id.hour)?.selectedItemPosition
                    ?: 0
            )
            currentCalendar?.set(
                Calendar.MINUTE,
                requireView().findViewById<WheelView<String>?>(R.id.minute)?.selectedItemPosition
                    ?: 0
            )
            // Seconds and milliseconds are cleared, so the result is always a whole minute.
            currentCalendar?.set(Calendar.SECOND, 0)
            currentCalendar?.set(Calendar.MILLISECOND, 0)
            currentCalendar?.timeInMillis?.apply {
                if (this > 0) {
                    selectDateListener?.invoke(this)
                }
            }
            // The dialog closes after save even when no value was passed to the listener.
            dismiss()
        }
        initPicker()
    }

    /**
     * Returns the dialog so calls can be chained after newInstance. Set it before save is pressed,
     * or the choice is dropped.
     */
    fun setOnTimePickerListener(selectDateListener: ((Long) -> Unit)?): DatePickerV2Dialog {
        this.selectDateListener = selectDateListener
        return this
    }

}
