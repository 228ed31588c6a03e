/*
 * Shows a bottom sheet with a one-column wheel of day counts and reports the chosen value through
 * EventBus. The caller passes the preselected value and an optional range to show, which must run
 * before the view is created, because initView reads both fields from onViewCreated. initView
 * fills dataList once, builds a SinglePicker over it and keeps dateEvent.data in step with the
 * wheel. The save button posts that same event object and closes the dialog. onActivityCreated
 * then pins the dialog window to the bottom edge at full width.
 */
package com.veldatia.tools_library.period_record.ui.dialog

import android.app.Activity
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
import com.veldatia.tools_library.period_record.entity.MoonCycleEvent
import com.belnofen.common_library.base.BaseDialogFragment

import de.greenrobot.event.EventBus

/**
 * 月经 选择 月经周期时间
 */
class MoonCycleDialog : BaseDialogFragment() {

    /**
     * Value to preselect, matched against the picker's strings; null or empty means the first list
     * item is chosen instead.
     */
    private var selectData: String? = null
    /**
     * Inclusive start and end of the wheel; it is used only when the list has exactly two entries.
     */
    private var mCycleRange: List<Int>? = null
    /**
     * One event object is reused for the dialog's whole life; its data holds the current choice
     * and is what save posts.
     */
    private var dateEvent = MoonCycleEvent()
    private val dataList = mutableListOf<String>()


    companion object {
        fun newInstance(): MoonCycleDialog = MoonCycleDialog()
    }

    /**
     * @param data String?
     * @param cycleRange List<Int>?
     */
    fun show(
        activity: Activity?,
        fragmentManager: FragmentManager,
        tag: String,
        data: String?,
        cycleRange: List<Int>?
    ) {
        // Both values are stored before the base show call so that initView, which runs later from
        // onViewCreated, can read them.
        this.selectData = data
        this.mCycleRange = cycleRange
        show(activity, fragmentManager, tag)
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

    /**
     * Runs once the dialog exists: transparent background, bottom gravity, full width, content
     * height and the bottom in/out animation.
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
        // This guard keeps the list from being filled twice if the view is built again for the
        // same instance.
        if (dataList.size == 0) {
            // The fallback runs only when the range is null or not two long, because let returns
            // Unit otherwise. For example, [21, 35] yields "21" through "35", which is fifteen
            // entries.
            mCycleRange?.takeIf { it.size == 2 }?.let { it ->
                var start = it[0]
                var end = it[1]
                if (start <= end) {
                    while (start <= end) {
                        dataList.add(start.toString())
                        start++
                    }
                }
            } ?: run {
                (15..100).forEach() {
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
                // Each wheel move overwrites the event's data, so save posts whatever value is
                // showing.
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
            // The value from show is copied into the event as given, without checking that it
            // appears in dataList.
            selectData?.let {
                picker.setSelectedItem(it)
            }
            dateEvent.data = selectData
        }
        val llContainer = view!!.findViewById<LinearLayout>(R.id.ll_select)
        // The container is emptied before the picker's view is added, so it ends up holding only
        // the picker.
        llContainer?.removeAllViews()
        // 放入选择器的布局
        view!!.findViewById<LinearLayout>(R.id.ll_select).addView(picker.contentView)
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Posts the shared event to the default EventBus for any registered subscriber, then
            // closes.
            EventBus.getDefault().post(dateEvent)
            dismiss()
        }
    }
}
