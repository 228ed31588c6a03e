/*
 * Shows a bottom-sheet wheel picker for cup capacity from 200 to 1500 ml in 10 ml steps, and
 * publishes the chosen amount on LiveDataBus. newInstance stores the capacity in the arguments,
 * and onAttach reads it into currentValue. initView finds the matching label's position, and the
 * wheel listener keeps index updated. Save converts the position back to millilitres
 * arithmetically instead of parsing the label, and sends it under the same key as the argument.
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
 * 水杯容量
 */
class WaterCupCapacityDialog : BaseBottomDialogFragmentV2() {

    /**
     * Defaults to 400 ml, which is also the fallback when the argument is missing.
     */
    private var currentValue: Int = 400
    private var index: Int = 0
    /**
     * Builds 131 labels from "200ml" to "1500ml"; position i stands for 200 + 10 × i ml.
     */
    private val capacityData: List<String> =
        (200..1500 step 10).map {
            "${it}ml"
        }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        currentValue = arguments.getInt(KEY_CUP_CAPACITY, 400)
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_water_cup_capacity, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }


    private fun initView() {
        // Rebuilds the label to look it up, e.g. 400 becomes "400ml" at position 20.
        index = capacityData.indexOf("${currentValue}ml")
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setData(capacityData)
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
            // Inverts the list's generation, e.g. position 20 gives 400 and position 130 gives
            // 1500, so it must change together with the range above.
            LiveDataBus.get().with(KEY_CUP_CAPACITY).value = index * 10 + 200
            dismiss()
        }
    }

    companion object {

        fun newInstance(capacity: Int): WaterCupCapacityDialog {
            val dialog = WaterCupCapacityDialog()
            val bundle = Bundle()
            bundle.putInt(KEY_CUP_CAPACITY, capacity)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Serves as both the argument key and the LiveDataBus channel that receives the chosen
         * capacity.
         */
        const val KEY_CUP_CAPACITY = "key_water_cup_capacity_event"
    }

}
