/*
 * Shows a bottom-sheet dialog with a year-month-day wheel and hands the chosen begin date to a
 * listener on save. The custom show overload must run first. It creates the BeginDataDialogHelper,
 * stores the listener and latest weight date, and seeds the helper's default date before the
 * fragment appears. Once the view exists, initView wires close and save, then builds the picker
 * inside the ll_select container. Each wheel change writes a yyyy-MM-dd string into the helper,
 * and save forwards the helper's getDate result before dismissing.
 */
package com.veldatia.one.app.account.ui.dialog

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
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.helper.BeginDataDialogHelper
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginDateListener
import com.belnofen.common_library.base.BaseBottomDialogFragment
import java.util.Date

class BeginDateDialogFragment : BaseBottomDialogFragment() {

    /**
     * Created lazily in show and kept across later shows of the same instance; the picker reads
     * its range and current date from it, and the wheel writes the selection back into it.
     */
    private var beginDataDialogHelper: BeginDataDialogHelper? = null

    private var editBeginDateListener: EditBeginDateListener? = null

    /**
     * Passed to the helper's getEndDate to derive the latest selectable date.
     */
    private var latestWeightAt: String? = null


    companion object {

        fun newInstance(): BeginDateDialogFragment {
            return BeginDateDialogFragment()
        }

    }


    fun show(
        fragmentManager: FragmentManager,
        tag: String,
        beginDate: String?,
        latest_weight_at: String?,
        listener: EditBeginDateListener?
    ) {
        // An existing helper is reused, so repeated show calls keep one state object; only its
        // default date is reset below.
        if (beginDataDialogHelper == null) {
            beginDataDialogHelper = BeginDataDialogHelper()
        }
        // Unlike the helper, the listener and latest weight date are overwritten on every call,
        // even with null.
        editBeginDateListener = listener
        latestWeightAt = latest_weight_at
        beginDataDialogHelper?.setDefaultBeginDate(beginDate)
        this.show(fragmentManager, tag)
    }


    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is asserted non-null, so a null inflater throws here.
        val view = inflater!!.inflate(R.layout.dialog_begin_date, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initPicker() {
        // Clears the container first so that building the picker again does not leave an older
        // wheel set beside the new one.
        view.findViewById<LinearLayout>(R.id.ll_select)?.run {
            removeAllViews()
        }
        // Both listeners store the same formatted string, so the helper's current date follows the
        // wheel while scrolling, not only on confirm; the range runs from the helper's start date
        // to the end date derived from latestWeightAt, and only the year, month and day columns
        // are enabled.
        val pvCustomTime = TimePickerBuilder(
            context,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    beginDataDialogHelper?.setCurrentBeginDate(
                        DateFormatUtils.date2string(
                            date,
                            "yyyy-MM-dd"
                        )
                    )
                }
            }
        )
            .setRangDate(
                beginDataDialogHelper?.getStartDate(),
                beginDataDialogHelper?.getEndDate(latestWeightAt)
            )
            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                override fun onTimeSelectChanged(date: Date?) {
                    beginDataDialogHelper?.setCurrentBeginDate(
                        DateFormatUtils.date2string(
                            date,
                            "yyyy-MM-dd"
                        )
                    )
                }
            })
            .setDecorView(view.findViewById<LinearLayout>(R.id.ll_select))
            .setLayoutRes(R.layout.layout_picker_view, CustomListener {})
            .setContentTextSize(22)
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )
            .setLabel("年", "月", "日", "", "", "")
            .setLineSpacingMultiplier(1.2f)
            .setDividerColor(
                ContextCompat.getColor(
                    context,
                    R.color.divider_color
                )
            )
            .setTextColorCenter(
                ContextCompat.getColor(
                    context,
                    R.color.common_color_373D52
                )
            ) //设置选中项的颜色
            .build()

        // Positions the wheels on the helper's current date and shows the picker inside the
        // ll_select container, with the back key not cancelling it.
        pvCustomTime.setDate(beginDataDialogHelper?.getCurrentData())
        pvCustomTime.setKeyBackCancelable(false)
        pvCustomTime.show(false)
    }

    private fun initView() {
        // Closing dismisses without notifying the listener.
        view.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Without a helper, which only the custom show creates, save just dismisses.
            beginDataDialogHelper?.let {
                editBeginDateListener?.editBeginDate(it.getDate())
            }
            dismiss()
        }
        initPicker()
    }

}
