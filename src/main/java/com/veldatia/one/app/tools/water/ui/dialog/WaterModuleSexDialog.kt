/*
 * A bottom-sheet picker that shows two fixed entries on a wheel and publishes the chosen one
 * through LiveDataBus. newInstance puts the current value in the arguments, and onAttach reads it
 * back before onViewCreated calls initView, which turns it into a wheel position. The wheel
 * listener and the save button share the index field: scrolling overwrites it, and saving posts
 * targetData[index] and dismisses.
 */
package com.veldatia.one.app.tools.water.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class WaterModuleSexDialog : BaseBottomDialogFragmentV2() {
    private val targetData = mutableListOf("男", "女")
    /**
     * Holds the wheel position; it is -1 when currentValue is not in targetData, because indexOf
     * returns -1 for a miss.
     */
    private var index = 0
    private var currentValue = ""

    companion object {
        /**
         * Serves both as the argument key and as the bus channel name, so a receiver observes the
         * same constant.
         */
        const val KEY_WATER_MODULE_SEX = "key_water_module_sex"
        fun newInstance(sex: String): WaterModuleSexDialog {
            return WaterModuleSexDialog().apply {
                val bundle = Bundle()
                bundle.putString(KEY_WATER_MODULE_SEX, sex)
                this.arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        currentValue = arguments!!.getString(KEY_WATER_MODULE_SEX)!!
        // The placeholder maps to the second entry, so an unset value starts the wheel at
        // targetData[1], index 1.
        if (currentValue == "请设置") {
            currentValue = targetData[1]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.water_dialog_sex, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        index = targetData.indexOf(currentValue)
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setData(targetData)
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setSelectedItemPosition(index)
        // Scrolling only records the position; nothing is posted until save is pressed.
        view!!.findViewById<WheelView<String>>(R.id.wheel_capacity).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<out Any>?, item: Any?, position: Int) {
                index = position
            }
        })
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // With an unknown starting value and no scrolling, index stays -1, so save posts
            // nothing and the dialog stays open.
            if (index in 0 until targetData.size) {
                LiveDataBus.get().with(KEY_WATER_MODULE_SEX).value = targetData[index]
                dismiss()
            }
        }
    }
}
