/*
 * Shows a bottom sheet with a two-item wheel and sends the chosen entry out on LiveDataBus under
 * KEY_WATER_MODULE_SEX. newInstance stores the starting value in the arguments, and onAttach reads
 * it into currentValue. initView turns that value into the wheel position held in index, and the
 * wheel listener updates index as the user scrolls. The save button posts targetData[index] and
 * closes, while the close button dismisses without posting.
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

class WaterModuleSexDialog : BaseBottomDialogFragmentV2() {
    private var index = 0
    private var currentValue = ""
    private val targetData = listOf("男", "女")
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A missing argument and the literal "请设置" are treated the same way: both end as the
        // second entry of targetData, so the wheel opens on that entry.
        currentValue = arguments!!.getString(KEY_WATER_MODULE_SEX) ?: "请设置"
        if (currentValue == "请设置") {
            this.currentValue = targetData[1]
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.water_dialog_sex, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        // indexOf gives -1 when the stored value matches neither entry, for example any other
        // text. index keeps that -1 until the user scrolls.
        index = targetData.indexOf(currentValue)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setData(targetData)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setSelectedItemPosition(index)

        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, data: Any, position: Int) {
                index = position
            }
        })
    }

    private fun initClickListener() {
        requireView().findViewById<ImageView?>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView?>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // Turns an unmatched start value of -1 into 0, so saving without scrolling posts the
            // first entry instead of indexing out of range.
            index = if (index < 0) 0 else index
            // Listeners on this key receive the entry string itself, not its position.
            LiveDataBus.get().with(KEY_WATER_MODULE_SEX).value = targetData[index]
            dismiss()
        }
    }

    companion object {
        const val KEY_WATER_MODULE_SEX = "key_water_module_sex"
        fun newInstance(sex: String) = WaterModuleSexDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_WATER_MODULE_SEX, sex)
            }
        }
    }
}
