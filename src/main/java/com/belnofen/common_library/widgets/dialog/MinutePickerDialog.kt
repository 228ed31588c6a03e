/*
 * Shows a wheel of 1 to 90 minutes that starts on the minute passed to newInstance. On save it
 * hands the listener 1000 times the chosen minute count and closes. The selection is read straight
 * from the wheel at save time, so no separate field tracks it.
 */
package com.belnofen.common_library.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.common_library.R

class MinutePickerDialog : BaseBottomDialogFragmentV2() {

    companion object {
        const val SELECT_MINUTE = "select_minute"
        fun newInstance(selectMinute: String? = null): MinutePickerDialog {
            val instance = MinutePickerDialog()
            val bundle = Bundle()
            bundle.putString(SELECT_MINUTE, selectMinute)
            instance.arguments = bundle
            return instance
        }
    }

    private var selectDateListener: ((Long) -> Unit)? = null
    /**
     * Lazy, so the arguments set by newInstance are read on first use in onViewCreated; with no
     * argument it falls back to "1", the first wheel entry.
     */
    private val mCurrentTime by lazy {
        arguments.getString(SELECT_MINUTE) ?: "1"
    }
    private val minuteData = mutableListOf<String>().apply {
        for (i in 1..90) {
            add("${i}分钟")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.dialog_minute_picker, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WheelView<String>>(R.id.minute)?.setData(minuteData)
        // The stored string must match the label's number, so "5" finds "5分钟" at index 4.
        requireView().findViewById<WheelView<String>>(R.id.minute)
            ?.setSelectedItemPosition(minuteData.indexOf(mCurrentTime + "分钟"))

        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        // Position 4 becomes 5 minutes and 5000L; if the wheel is missing, the position falls back
        // to 0 and the listener gets 1000L.
        requireView().findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // Position 0 is one minute
            selectDateListener?.invoke(1000L * ((requireView().findViewById<WheelView<String>>(R.id.minute)?.selectedItemPosition
                ?: 0) + 1))
            dismiss()
        }
    }

    fun setOnTimePickerListener(listener: ((Long) -> Unit)?): MinutePickerDialog {
        selectDateListener = listener
        return this
    }
}
