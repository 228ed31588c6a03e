/*
 * Lets the user pick an eating-window start time on two wheels and reports that start plus an end
 * eight hours later. The hour wheel runs from 00 to 16 and the minute wheel moves in ten-minute
 * steps. newInstance stores an hour-and-minute string in the arguments, onAttach parses it into
 * the selected labels, and initPicker points the wheels at them. Each wheel change rewrites
 * selectHour or selectMinute and calls setTip, which derives beginTime, endTime and the tip text.
 * The save button passes those two strings to the listener set through setOnTimePickerListener.
 */
package com.belnofen.common_library.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.common_library.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class DatePickerV3Dialog : BaseBottomDialogFragmentV2() {

    companion object {
        /**
         * Argument key for the initial start time, expected as hour and minute joined by TIME_TAG,
         * such as "9:30".
         */
        const val CURRENT_TIME = "current_time"
        fun newInstance(beginTime: String?): DatePickerV3Dialog {
            val instance = DatePickerV3Dialog()
            val bundle = Bundle()
            bundle.putString(CURRENT_TIME, beginTime)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * The selected labels keep their suffix characters, so indexOf can match them against
     * hoursData and minuteData entries.
     */
    private var selectHour = "00时"
    private var selectMinute = "00分"
    private var selectDateListener: ((String?, String?) -> Unit)? = null
    val TIME_TAG = ":"
    /**
     * Holds seventeen labels, "00时" through "16时"; the save check stops 16 from pairing with any
     * minute but 00.
     */
    private val hoursData = mutableListOf<String>().apply {
        for (i in 0..16) {
            add(String.format("%02d", i) + "时")
        }

    }
    private val minuteData = mutableListOf("00分", "10分", "20分", "30分", "40分", "50分")


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Runs before onViewCreated, so the parsed values are in place when initPicker sets the
        // wheel positions. "9:30" becomes "09时" and "30分". A null or unparsable argument, such as
        // one without a colon, throws, and the exception is swallowed, leaving the "00时" and "00分"
        // defaults.
        try {
            val currentTime = arguments?.getString(CURRENT_TIME) ?: ""
            val times = currentTime.split(TIME_TAG)
            selectHour = String.format("%02d", times[0].toInt()) + "时"
            selectMinute = String.format("%02d", times[1].toInt()) + "分"
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_date_picker_v3, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // 16:00 is the latest start time allowed
            if (selectHour == "16时" && selectMinute != "00分") {
                BHToastUtil.show("最晚支持16:00")
                return@setOnAvoidMultipleClickListener
            }
            // beginTime and endTime hold whatever setTip last wrote, and the wheel listeners call
            // setTip on every change.
            selectDateListener?.invoke(beginTime, endTime)
            dismiss()
        }
        initPicker()
    }

    var beginTime: String? = null
    var endTime: String? = null

    private fun initPicker() {
        requireView().findViewById<WheelView<String>>(R.id.hour)?.setData(hoursData)
        requireView().findViewById<WheelView<String>>(R.id.minute)?.setData(minuteData)
        requireView().findViewById<WheelView<String>>(R.id.hour)?.setSelectedItemPosition(hoursData.indexOf(selectHour))
        requireView().findViewById<WheelView<String>>(R.id.minute)?.setSelectedItemPosition(minuteData.indexOf(selectMinute))
        requireView().findViewById<WheelView<String>>(R.id.hour)
            ?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelView<*>?, data: Any?, position: Int) {
                    selectHour = hoursData[position]
                    setTip()
                }
            })
        requireView().findViewById<WheelView<String>>(R.id.minute)
            ?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(picker: WheelView<*>?, data: Any?, position: Int) {
                    selectMinute = minuteData[position]
                    setTip()
                }
            })
        // Fills beginTime, endTime and the tip for the initial selection, so saving without moving
        // a wheel still has values to report.
        setTip()
    }

    private fun setTip() {
        val hour = selectHour.replace("时", "")
        val minute = selectMinute.replace("分", "")
        beginTime = "$hour$TIME_TAG$minute"
        val sdf: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // The eating window ends eight hours after the start time
        val time = TimeUtils.string2Millis(beginTime, sdf) + 8 * 60 * 60 * 1000
        endTime = TimeUtils.millis2String(time, sdf)
        try {
            // Compares the end hour with the start hour to pick the day. 09:30 ends at 17:30, and
            // since 17 > 9 it gets the same-day text. 16:00 ends at 00:00, and since 0 > 16 fails
            // it gets the next-day text. Any parse failure leaves the tip text unchanged.
            val end = endTime!!.split(TIME_TAG)[0].toInt()
            if (end > hour.toInt()) {
                requireView().findViewById<TextView>(R.id.tv_tip).text = "进食将于今日${endTime}结束，开始禁食"
            } else {
                requireView().findViewById<TextView>(R.id.tv_tip).text = "进食将于次日${endTime}结束，开始禁食"
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnTimePickerListener(listener: ((String?, String?) -> Unit)?): DatePickerV3Dialog {
        selectDateListener = listener
        return this
    }
}
