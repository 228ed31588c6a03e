/*
 * Bottom-sheet dialog that lets the user pick one of four activity-level strings on a wheel and
 * publishes the chosen string on LiveDataBus under KEY_ACTIVITY_LEVEL. newInstance stores the
 * current level in the arguments, and onAttach reads it back, falling back to the second entry
 * when it is absent or the "请设置" placeholder. initView puts the wheel on that entry and keeps
 * index in step with the wheel. Save posts targetData[index] and closes.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_water_target.*

class ActivityLevelDialog : BaseBottomDialogFragmentV2() {


    private val targetData = arrayListOf(
        "无运动习惯",
        "低强度运动（如散步、家务等）",
        "中强度运动（如快走、慢跑等）",
        "高强度运动（如跳绳、快跑等）"
    )

    // Wheel position of the chosen entry, written by initView and by the wheel's selection
    // listener.
    private var index = 0
    private var currentValue = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A missing argument becomes the placeholder, so both cases end up defaulting to
        // targetData[1].
        currentValue = arguments!!.getString(KEY_ACTIVITY_LEVEL) ?: "请设置"
        if (currentValue == "请设置") {
            currentValue = targetData[1]
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_water_target, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        // indexOf gives -1 when currentValue is not one of the four entries, and index stays -1
        // until the wheel reports a selection.
        index = targetData.indexOf(currentValue)
        (wheel_capacity as WheelView<String>).setData(targetData)

        wheel_capacity.setSelectedItemPosition(index)

        wheel_capacity.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                index = position
            }
        })
    }

    private fun initClickListener() {
        iv_close?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        tv_save?.setOnAvoidMultipleClickListener {
            // With index at -1, save posts nothing and the dialog stays open.
            if (index in 0 until targetData.size) {
                LiveDataBus.get().with(KEY_ACTIVITY_LEVEL).value = targetData[index]
                dismiss()
            }
        }
    }

    companion object {

        const val KEY_ACTIVITY_LEVEL = "key_activity_level"

        fun newInstance(level: String): ActivityLevelDialog {
            val fragment = ActivityLevelDialog()
            val args = Bundle()
            args.putString(KEY_ACTIVITY_LEVEL, level)
            fragment.arguments = args
            return fragment
        }
    }

}
