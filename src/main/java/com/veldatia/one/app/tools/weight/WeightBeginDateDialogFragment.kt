/*
 * Shows a bottom dialog where the user picks a start date (year, month and day) and saves it if it
 * differs from the date passed in. show(...) must be called before the view is built, because it
 * creates the WeightBeginDataDialogHelper that holds the default, range and current date. The
 * embedded picker writes each scroll and selection back into that helper, and the save button
 * reads it from there. The dialog closes on the close icon, on a missing or unchanged date, or
 * when an UpdateWeightOrDateEvent arrives on the EventBus.
 */
package com.veldatia.one.app.tools.weight

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.weight.bean.UpdateWeightOrDateEvent
import com.veldatia.one.app.tools.weight.helper.UpdateBeginWeightAndDateHelper
import com.veldatia.one.app.tools.weight.helper.WeightBeginDataDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment

import de.greenrobot.event.EventBus

/**
 *
 * 创建一个开始日日期选择弹框
 */
class WeightBeginDateDialogFragment : BaseBottomDialogFragment() {

    /**
     * Only created in show(...); while it is null every ?. call below yields null, so the picker
     * gets no range or start date and save just dismisses.
     */
    private var beginDataDialogHelper: WeightBeginDataDialogHelper? = null
    /**
     * Date passed to show(...), kept so save can tell whether the user picked a different one.
     */
    private var beginDate: String? = null
    private var helperUpdate: UpdateBeginWeightAndDateHelper? = null

    //是否是首次进行当前数据的设置
    private var isEmpty = false


    /**
     * A null isEmpty keeps the previous flag; on a second call the existing helper is reused and
     * only its default date is replaced.
     */
    fun show(fragmentManager: FragmentManager, tag: String, beginDate: String?, isEmpty: Boolean?) {
        if (beginDataDialogHelper == null) {
            beginDataDialogHelper = WeightBeginDataDialogHelper()
        }
        beginDataDialogHelper?.setDefaultBeginDate(beginDate)
        this.beginDate = beginDate
        isEmpty?.let {
            this.isEmpty = it
        }
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_begin_date, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Clears ll_select first so a rebuild does not stack a second picker on the old one, then
     * builds the picker with ll_select as its decor view so it is drawn inside the dialog layout.
     */
    private fun initPicker() {
        val llSelect: LinearLayout? = view!!.findViewById(R.id.ll_select)
        llSelect?.removeAllViews()
        val pvCustomTime = TimePickerBuilder(context,
                OnTimeSelectListener { date, _ ->
                    beginDataDialogHelper?.setCurrentBeginDate(DateFormatUtils.date2string(date, "yyyy-MM-dd"))
                })
                .setRangDate(beginDataDialogHelper?.getStartDate(),
                        beginDataDialogHelper?.getEndDate())
                .setTimeSelectChangeListener {
                    // Scrolling and confirming both store the date as a yyyy-MM-dd string, so the
                    // helper holds what the wheels show even if the user never confirms.
                    beginDataDialogHelper?.setCurrentBeginDate(
                            DateFormatUtils.date2string(it, "yyyy-MM-dd"))
                }
                .setDecorView(view!!.findViewById<LinearLayout>(R.id.ll_select))
                .setLayoutRes(R.layout.layout_picker_view, CustomListener {
                })
                .setContentTextSize(22)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(1.2F)
                .setDividerColor(resources.getColor(R.color.divider_color))
                .setTextColorCenter(
                        resources.getColor(R.color.common_color_373D52))
                .build()
        // The starting wheel position depends on isEmpty, so show(...) must have set it before the
        // view is created.
        pvCustomTime.setDate(beginDataDialogHelper?.getCurrentData(isEmpty))
        pvCustomTime.setKeyBackCancelable(false)
        pvCustomTime.show(false)
    }

    private fun initView() {
        val mIvClose: ImageView = view!!.findViewById(R.id.iv_close)
        mIvClose.setOnAvoidMultipleClickListener {
            dismiss()
        }

        val tvSave: TextView = view!!.findViewById(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            // Null when no date was recorded or no helper exists; comparing with the passed-in
            // string skips the request when the pick equals the original.
            val selectDate = beginDataDialogHelper?.getDateEvent()?.date
            if (selectDate == null || selectDate == beginDate) {
                dismiss()
            } else {
                if (helperUpdate == null) {
                    helperUpdate = UpdateBeginWeightAndDateHelper(activity!!)
                }
                // The dialog is not dismissed here; it stays open until an UpdateWeightOrDateEvent
                // reaches onEventMainThread.
                helperUpdate?.updateBeginDate(selectDate)
            }
        }
        initPicker()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so the update event can close the dialog
        // at any point in between.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for every posted UpdateWeightOrDateEvent, whoever
     * sent it; the event content is not read.
     */
    fun onEventMainThread(event: UpdateWeightOrDateEvent?) {
        dismiss()
    }

    companion object {
        fun newInstance() = WeightBeginDateDialogFragment()
    }
}
