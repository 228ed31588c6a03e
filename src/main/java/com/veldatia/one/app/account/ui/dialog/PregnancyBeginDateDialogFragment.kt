/*
 * Shows a bottom dialog for picking a pregnancy begin date with an inline year/month/day wheel and
 * hands the chosen date to an EditBeginDateListener on save. Callers must use the five-argument
 * show so the helper exists and is seeded before the view is built. initPicker then reads the date
 * range and the initial date from the helper. Each wheel movement writes a "yyyy-MM-dd" string
 * back into the helper, and the save button passes the helper's date to the listener before
 * dismissing.
 */
package com.veldatia.one.app.account.ui.dialog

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
import com.veldatia.one.app.account.ui.dialog.helper.EditBeginDateListener
import com.veldatia.one.app.account.ui.dialog.helper.PregnancyBeginDataDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment

class PregnancyBeginDateDialogFragment : BaseBottomDialogFragment() {

    /**
     * Receives the saved date and stays null if the caller passes none, in which case saving only
     * closes the dialog.
     */
    private var editBeginDateListener: EditBeginDateListener? = null
    /**
     * Holds the allowed range, the initial date and the current selection shared between the
     * picker callbacks and the save button.
     */
    private var beginDataDialogHelper: PregnancyBeginDataDialogHelper? = null

    fun show(
        fragmentManager: FragmentManager,
        tag: String,
        beginDate: String?,
        pregnancy_date: String?,
        listener: EditBeginDateListener?
    ) {
        // The helper is created once and reused if the same fragment is shown again, so earlier
        // state is overwritten by the setters below rather than discarded.
        if (beginDataDialogHelper == null) {
            beginDataDialogHelper = PregnancyBeginDataDialogHelper()
        }
        editBeginDateListener = listener
        beginDataDialogHelper?.pregnancyDate = pregnancy_date
        beginDataDialogHelper?.setDefaultBeginDate(beginDate)
        // The helper is filled before the fragment is shown, so it already holds its data when
        // onViewCreated builds the picker.
        show(fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_pregnancy_begin_date, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        // Clears the container first so that rebuilding the view does not stack a second picker
        // under the old one.
        view!!.findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        val pickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            beginDataDialogHelper?.setCurrentBeginDate(
                DateFormatUtils.date2string(
                    date,
                    "yyyy-MM-dd"
                )
            )
        })
            .setRangDate(
                beginDataDialogHelper?.startDate,
                beginDataDialogHelper?.endDate
            )

            .setTimeSelectChangeListener {
                // Updates the selection on every scroll, so save sees the visible date even though
                // the picker's own confirm action is never used.
                beginDataDialogHelper?.setCurrentBeginDate(
                    DateFormatUtils.date2string(
                        it,
                        "yyyy-MM-dd"
                    )
                )
            }
            .setDecorView(view!!.findViewById<LinearLayout>(R.id.ll_select))// 自定义布局容器
            .setLayoutRes(R.layout.layout_picker_view, object : CustomListener {
                override fun customLayout(v: View) {
                }
            }).setContentTextSize(22)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(
                "年",
                "月",
                "日",
                "",
                "",
                ""
            )
            .setLineSpacingMultiplier(1.2f)
            .setLineSpacingMultiplier(3f)
            .setItemVisibleCount(3)
            .setDividerColor(resources.getColor(R.color.divider_color))
            .setTextColorCenter(resources.getColor(R.color.common_color_373D52))
            .build()
        pickerView.setDate(beginDataDialogHelper?.currentData)
        // The picker ignores the back key, so pressing back does not remove the picker while the
        // dialog stays open.
        pickerView.setKeyBackCancelable(false)
        pickerView.show(false)
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // If there is no listener, nothing is reported, but the dialog still dismisses.
            editBeginDateListener?.run {
                beginDataDialogHelper?.apply {
                    // this@run calls the listener's editBeginDate, because inside apply the
                    // receiver is the helper, whose date property is passed in.
                    this@run.editBeginDate(date)
                }
            }
            dismiss()
        }
        initPicker()
    }


    companion object {
        /**
         * Creates an empty fragment; all of its data arrives later through the five-argument show.
         */
        fun newInstance(): PregnancyBeginDateDialogFragment {
            return PregnancyBeginDateDialogFragment()
        }
    }
}
