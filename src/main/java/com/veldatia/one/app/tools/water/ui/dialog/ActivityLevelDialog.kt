/*
 * A bottom-sheet dialog where the user picks one of four activity-level labels on a wheel and
 * publishes the choice. newInstance puts the current label in the arguments, onAttach reads it
 * into currentValue, and initView turns it into a wheel position stored in index. The wheel
 * listener keeps index in step with scrolling. Saving posts the selected label on LiveDataBus
 * under KEY_ACTIVITY_LEVEL, so observers of that key receive it, while closing dismisses without
 * posting anything.
 */
package com.veldatia.one.app.tools.water.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_water_target.*

class ActivityLevelDialog : BaseBottomDialogFragmentV2() {
    // The wheel shows these labels in this order, and index points into this list; saving posts
    // the label string, not its position.
    private val targetData = arrayListOf(
        "无运动习惯",
        "低强度运动（如散步、家务等）",
        "中强度运动（如快走、慢跑等）",
        "高强度运动（如跳绳、快跑等）"
    )
    private var currentValue = ""
    // This is the position being shown or chosen, written by initView and the wheel listener and
    // read on save.
    private var index = 0

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so currentValue is set before initView looks it up.
        currentValue = arguments.getString(KEY_ACTIVITY_LEVEL)
        // The placeholder text is not one of the labels, so it is replaced with the second label,
        // which puts the wheel at position 1.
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
        // indexOf needs an exact match with one of the four labels; any other string falls back to the first.
        index = targetData.indexOf(currentValue).coerceAtLeast(0)
        wheel_capacity.data = targetData
        wheel_capacity.selectedItemPosition = index
        // If the user never scrolls, index keeps the preselected position and save posts the
        // starting label again.
        wheel_capacity.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheel: WheelView<*>?, data: Any?, position: Int) {
                index = position
            }
        })
    }

    private fun initClickListener() {
        iv_close?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        tv_save?.setOnAvoidMultipleClickListener {
            // The same key serves as the argument key and the bus channel; for example, wheel
            // position 2 posts the third label.
            LiveDataBus.get().with(KEY_ACTIVITY_LEVEL)
                .value = targetData[index]
            dismiss()
        }
    }

    companion object {
        const val KEY_ACTIVITY_LEVEL = "key_activity_level"

        fun newInstance(level: String): ActivityLevelDialog {
            val fragment = ActivityLevelDialog()
            val bundle = Bundle()
            bundle.putString(KEY_ACTIVITY_LEVEL, level)
            fragment.arguments = bundle
            return fragment
        }
    }
}
