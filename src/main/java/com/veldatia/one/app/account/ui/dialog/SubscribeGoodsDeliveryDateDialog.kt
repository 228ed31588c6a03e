/*
 * Shows a bottom dialog with a year-month-day wheel picker for choosing a delivery date and keeps
 * the choice in GoodsDeliveryDateDialogHelper. show must run first: it creates the helper and
 * gives it the default value and the start and end bounds that initPicker later reads. Every wheel
 * change writes the picked date into the helper as a yyyy-MM-dd string, and the save button asks
 * the helper to send its event before closing, while the close button only dismisses.
 */
package com.veldatia.one.app.account.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.helper.GoodsDeliveryDateDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment

import java.util.Date

/** 预约收件时间 **/
class SubscribeGoodsDeliveryDateDialog : BaseBottomDialogFragment() {

    /**
     * Created lazily in show and kept for later shows of the same instance; if the view is built
     * before show runs, every safe call on it is skipped and the picker gets null bounds.
     */
    private var dateDialogHelper: GoodsDeliveryDateDialogHelper? = null

    fun show(
        activity: Activity?, fragmentManager: FragmentManager,
        tag: String, birthday: String?, start: String, end: String
    ) {
        if (dateDialogHelper == null) {
            dateDialogHelper = GoodsDeliveryDateDialogHelper()
        }
        dateDialogHelper?.setDefaultBirthday(birthday)
        dateDialogHelper?.setStartAndEndDate(start, end)
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_select_date, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        val container = view!!.findViewById<LinearLayout>(R.id.ll_select)
        // Clears ll_select so the picker built next, which uses it as its decor view, is its only
        // content.
        container?.removeAllViews()
        // Both the confirm callback and the change listener store the date as yyyy-MM-dd, so save
        // sends the last scrolled date even if the picker's own confirm is not triggered.
        val pvCustomTime = TimePickerBuilder(
            context
        ) { date: Date?, v: View? ->
            dateDialogHelper?.setCurrentBirthday(DateFormatUtils.date2string(date, "yyyy-MM-dd"))
        }
            .setRangDate(
                dateDialogHelper?.startData,
                dateDialogHelper?.endData
            )
            .setTimeSelectChangeListener(OnTimeSelectChangeListener { date: Date? ->
                dateDialogHelper?.setCurrentBirthday(
                    DateFormatUtils.date2string(
                        date,
                        "yyyy-MM-dd"
                    )
                )
            })
            .setDecorView(view!!.findViewById<LinearLayout>(R.id.ll_select))
            .setLayoutRes(
                R.layout.layout_picker_view
            ) { view: View? -> }
            .setContentTextSize(22)
            .setType(
                booleanArrayOf(
                    true, true, true, false, false, false
                )
            )
            .setLabel("年", "月", "日", "", "", "")
            .setLineSpacingMultiplier(1.2f)
            .setDividerColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.divider_color
                )
            ) // 分割线的颜色。
            .setTextColorCenter(
                ContextCompat.getColor(
                    context!!, R.color.common_color_373D52
                )
            )//设置选中项的颜色。
            .build()
        // The wheels start at the helper's current value; setType above enables only year, month
        // and day, with the last three flags hiding hour, minute and second.
        pvCustomTime.setDate(dateDialogHelper?.currentData)
        // The back key does not cancel the embedded picker.
        pvCustomTime.setKeyBackCancelable(false)
        pvCustomTime.show(false)
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close)
            .setOnAvoidMultipleClickListener {
                dismiss()
            }
        view!!.findViewById<TextView>(R.id.tv_save)
            .setOnAvoidMultipleClickListener {
                // Only save sends the event; closing leaves any scrolled date unsent in the
                // helper.
                dateDialogHelper?.sendEvent()
                dismiss()
            }
        initPicker()
    }

    companion object {
        fun newInstance(): SubscribeGoodsDeliveryDateDialog {
            return SubscribeGoodsDeliveryDateDialog()
        }
    }
}
