/*
 * Shows a bottom-sheet wheel of day counts for a duration and sends the pick to the default
 * EventBus. show records the preselected value and an optional range, and it has to be called
 * before the view exists, because onViewCreated calls initView, which reads them. initView builds
 * the string list once, wraps it in a SinglePicker whose wheel listener updates dateEvent, and
 * wires close and save. Save posts that event and dismisses. onActivityCreated anchors the window
 * to the bottom at full width.
 */
package com.veldatia.tools_library.period_record.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.qqtheme.framework.picker.SinglePicker

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.entity.MoonDurationEvent
import com.belnofen.common_library.base.BaseDialogFragment

import de.greenrobot.event.EventBus

/**
 * 月经 选择 月经周期天数
 */
class MoonDurationDialog : BaseDialogFragment() {

    /**
     * Preselected value as a string; when null or empty, the first list entry is used.
     */
    private var selectData: String? = null
    /**
     * Inclusive bounds of the wheel; any list whose size is not two is ignored in favour of the
     * default.
     */
    private var mDurationRange: List<Int>? = null
    /**
     * A single event object whose data always mirrors the wheel's current value; save posts it.
     */
    private var dateEvent = MoonDurationEvent()
    private val dataList = mutableListOf<String>()


    companion object {

        fun newInstance(): MoonDurationDialog = MoonDurationDialog()
    }

    /**
     * @param data String?
     * @param durationRange List<Int>?
     */
    fun show(
        fragmentManager: FragmentManager,
        tag: String,
        data: String?,
        durationRange: List<Int>?
    ) {
        // These are stored first so that initView sees them when onViewCreated runs after the base
        // show call.
        this.selectData = data
        this.mDurationRange = durationRange
        show(fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_date_moon_duration, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * After the dialog is created, its window gets a transparent background, bottom gravity, full
     * width, content height and slide animation.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (dialog.window != null) {
            dialog!!.window!!.setGravity(Gravity.BOTTOM)
            var lp = dialog!!.window!!.attributes
            val window: Window = dialog!!.window ?: return
            window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            val dm = DisplayMetrics()
            val wm = activity!!.windowManager
            wm.defaultDisplay.getMetrics(dm)
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            //动画
            window.setWindowAnimations(R.style.DialogBottomInOut)
        }
    }

    private fun initView() {
        // Filling happens only while the list is empty, so a rebuilt view on this instance does
        // not duplicate entries.
        if (dataList.size == 0) {
            // let returns Unit here, so the default branch runs only when the range is null or not
            // exactly two long. For example, [3, 7] gives "3", "4", "5", "6", "7".
            mDurationRange?.takeIf { it.size == 2 }?.let { range ->
                var start = range[0]
                var end = range[1]
                if (start <= end) {
                    while (start <= end) {
                        dataList.add(start.toString())
                        start++
                    }
                }
            } ?: run {
                (2..15).forEach {
                    dataList.add(it.toString())
                }
            }
        }


        val picker = SinglePicker<String>(activity, dataList).apply {
            // 分割线的颜色
            setDividerColor(activity!!.resources.getColor(R.color.divider_color))
            // 文字的颜色
            setTextColor(activity!!.resources.getColor(R.color.common_color_373D52))
            // label文字的颜色
            setLabelTextColor(activity!!.resources.getColor(R.color.dark_gray))
            setTextSize(22)
            setUseWeight(true)
            // 设置关闭循环滚动
            setCycleDisable(true)

            // 监听选中项
            setOnWheelListener(object : SinglePicker.OnWheelListener<String?> {
                // Every scroll stores the shown item in the event, so save always posts the
                // visible value.
                override fun onWheeled(index: Int, item: String?) {
                    dateEvent.data = item
                }
            })
        }

        // 设置月经周期天数
        if (TextUtils.isEmpty(selectData)) {
            dateEvent.data = dataList[0]
            picker.setSelectedItem(dataList[0])
        } else {
            // The given value is selected and then put into the event unchanged, whether or not it
            // is in dataList.
            selectData?.let {
                picker.setSelectedItem(it)
            }
            dateEvent.data = selectData
        }
        val llContainer = view!!.findViewById<LinearLayout>(R.id.ll_select)
        // The container is cleared so that the picker's content view becomes its only child.
        llContainer?.removeAllViews()
        // 放入选择器的布局
        view!!.findViewById<LinearLayout>(R.id.ll_select).addView(picker.contentView)
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The shared event goes to the default EventBus before the dialog closes.
            EventBus.getDefault().post(dateEvent)
            dismiss()
        }
    }
}
