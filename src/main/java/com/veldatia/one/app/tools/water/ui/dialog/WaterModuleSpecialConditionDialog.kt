/*
 * A bottom-sheet picker for one of four fixed entries that posts the selection on LiveDataBus
 * under KEY_SPECIAL_CONDITION. The starting value arrives through the arguments set by newInstance
 * and is read in onAttach, which runs before onViewCreated. initView converts that value to a
 * wheel position with indexOf. The wheel listener and the save handler share the index field, so
 * the last scrolled position is the one published.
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

class WaterModuleSpecialConditionDialog : BaseBottomDialogFragmentV2() {
    /**
     * Wheel positions are indexes into this list, and the save handler reads the published value
     * back from it by the same index.
     */
    private val targetData = mutableListOf("无", "备孕", "怀孕", "哺乳")
    private var index = 0
    private var currentValue = ""

    companion object {
        const val KEY_SPECIAL_CONDITION = "key_special_condition"
        fun newInstance(condition: String): WaterModuleSpecialConditionDialog {
            return WaterModuleSpecialConditionDialog().apply {
                val bundle = Bundle()
                bundle.putString(KEY_SPECIAL_CONDITION, condition)
                this.arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Both !! throw if the fragment was not built through newInstance or the stored string is
        // null.
        currentValue = arguments!!.getString(KEY_SPECIAL_CONDITION)!!
        if (currentValue == "请设置") {
            // Unlike the two-entry picker, the placeholder maps to the first entry, so the wheel
            // starts at index 0.
            currentValue = targetData[0]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This picker inflates dialog_water_target, not a layout of its own, so it relies on that
        // layout providing wheel_capacity, iv_close and tv_save.
        return inflater.inflate(R.layout.dialog_water_target, container, false)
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
            // Posts whatever position the wheel last reported, or the starting position if the
            // user never scrolled.
            LiveDataBus.get().with(KEY_SPECIAL_CONDITION).value = targetData[index]
            dismiss()
        }
    }
}
