/*
 * Shows a bottom-sheet wheel picker for a reminder interval drawn from five fixed labels, and
 * publishes the chosen one on LiveDataBus. newInstance stores the caller's label in the arguments,
 * and onAttach reads it into currentValue. initView turns that label into a wheel position, and
 * the wheel listener keeps index in step with the user's scrolling. Save then sends the selected
 * label with its "h" removed, under the same key used for the argument.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

/**
 * 提醒间隔
 */
class IntervalTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Incoming interval label; it is only preselected when it equals one of the targetData entries
     * exactly.
     */
    private var currentValue: String = ""
    /**
     * Wheel position, shared by the selection listener and the save handler.
     */
    private var index: Int = 0
    private val targetData = mutableListOf("1h", "1.5h", "2h", "2.5h", "3h")

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Falls back to "1h" when the argument is absent or null.
        currentValue = arguments.getString(KEY_INTERVAL_TIME) ?: "1h"
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.water_dialog_interval_time, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }


    private fun initView() {
        // Exact string lookup, so "2h" gives position 2.
        index = targetData.indexOf(currentValue)
        // The data is set before the selected position so the position refers to the loaded list.
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setData(targetData)
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setSelectedItemPosition(index)
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                    index = position
                }
            })
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // Publishes a string, not a number, so "1.5h" is sent as "1.5".
            LiveDataBus.get().with(KEY_INTERVAL_TIME).value = targetData[index].replace("h", "")
            dismiss()
        }
    }

    companion object {

        /**
         * Serves as both the argument key and the LiveDataBus channel for the result.
         */
        const val KEY_INTERVAL_TIME = "key_interval_time"

        fun newInstance(intervalTime: String): IntervalTimeDialog {
            val dialog = IntervalTimeDialog()
            val bundle = Bundle()
            bundle.putString(KEY_INTERVAL_TIME, intervalTime)
            dialog.arguments = bundle
            return dialog
        }

    }

}
