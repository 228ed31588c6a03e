/*
 * Shows a bottom wheel picker of cycle lengths and, on save, posts the chosen value as a
 * MoonCycleEvent on the default EventBus. Callers use the four-argument show to pass a preselected
 * value and an optional range before the fragment appears. onViewCreated builds the picker from
 * those fields, and onActivityCreated sizes the window full width at the bottom. One event object
 * holds the current choice and is updated as the wheel turns.
 */
package com.veldatia.one.moon.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.SinglePicker
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.tools_library.period_record.entity.MoonCycleEvent
import com.belnofen.common_library.base.BaseDialogFragment
import de.greenrobot.event.EventBus

// 调经-月事周期弹窗
class MoonCycleDialog : BaseDialogFragment() {

    /**
     * Inclusive lower and upper bound for the options; it is used only when it has exactly two
     * elements, otherwise 15..100 applies.
     */
    private var mCycleRange: List<Int>? = null
    private var selectData: String? = null

    /**
     * Reused for every save; its data field holds the currently chosen string, and this object is
     * what gets posted.
     */
    private var dateEvent = MoonCycleEvent()
    /**
     * Filled only while empty, so a later view recreation does not append the options twice.
     */
    private val dataList = mutableListOf<String>()

    companion object {
        fun newInstance(): MoonCycleDialog {
            return MoonCycleDialog()
        }
    }

    /**
     * Stores the selection and range before showing, so initView sees them when the view is
     * created.
     */
    fun show(fragmentManager: FragmentManager, tag: String, data: String?, cycleRange: List<Int>?) {
        selectData = data
        mCycleRange = cycleRange
        show(fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_date_moon_cycle, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val lp = dialog.window!!.attributes
            val window = dialog.window
            if (window != null) {
                //  设置窗口背景，相当于重置windowBg属性，为了去掉背景自带padding
                window.setBackgroundDrawable(
                    ColorDrawable(resources.getColor(R.color.transparent))
                )
                val metric = DisplayMetrics()
                val windowManager = activity.windowManager
                windowManager.defaultDisplay.getMetrics(metric)
                // The window fills the width, takes its content's height, sits at the bottom and
                // uses the bottom slide animation style.
                lp.gravity = Gravity.BOTTOM
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes = lp
                window.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        if (dataList.size == 0) {
            if (mCycleRange != null && mCycleRange?.size == 2) {
                // Both ends are included, so [21, 35] gives 15 options, "21" through "35".
                for (i in mCycleRange?.get(0)!!..mCycleRange?.get(1)!!) {
                    dataList.add("$i")
                }
            } else {
                // The default gives 86 options, "15" through "100".
                for (i in 15..100) {
                    dataList.add("$i")
                }
            }
        }
        val picker =
            SinglePicker<String>(
                activity,
                dataList
            )
        picker.setDividerColor(activity.resources.getColor(R.color.divider_color))
        picker.setTextColor(activity.resources.getColor(R.color.common_color_373D52))
        picker.setLabelTextColor(activity.resources.getColor(R.color.dark_gray))
        picker.setTextSize(22)
        picker.setUseWeight(true)
        picker.setCycleDisable(true)
        // Each wheel change overwrites the pending value, so save posts whatever was last
        // selected.
        picker.setOnWheelListener(object : SinglePicker.OnWheelListener<String> {
            override fun onWheeled(index: Int, item: String?) {
                dateEvent.data = item
            }
        })
        // With no preset value the first option is preselected; otherwise the preset string is
        // selected, and the event starts with that value.
        if (TextUtils.isEmpty(selectData)) {
            // 默认选中第一个
            dateEvent.data = dataList[0]
            picker.setSelectedItem(dataList[0])
        } else {
            picker.setSelectedItem(selectData!!)
            dateEvent.data = selectData
        }
        // Clears any earlier picker from the container before adding the new one, so repeated
        // initView calls do not stack pickers.
        if (view!!.findViewById<LinearLayout>(R.id.ll_select) != null) {
            view!!.findViewById<LinearLayout>(R.id.ll_select).removeAllViews()
        }
        view!!.findViewById<LinearLayout>(R.id.ll_select).addView(picker.contentView)

        // 关闭
        val ivClose = view!!.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            dismiss()
        }
        // 点击保存
        val tvSave = view!!.findViewById<TextView>(R.id.tv_save)
        // Posts the same event instance each time, then closes; closing with the X button posts
        // nothing.
        tvSave.setOnAvoidMultipleClickListener {
            EventBus.getDefault().post(dateEvent)
            dismiss()
        }
    }
}
