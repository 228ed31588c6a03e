/*
 * Bottom dialog that lets the user pick a vaccination date on an embedded year-month-day wheel and
 * then publish it. The show overload that takes the vaccine item first stores the item, edit flag
 * and birthday in a BabyVaccineDialogHelper, and only then displays the dialog. This means the
 * helper's state is ready when onViewCreated builds the picker. The picker takes its range and
 * starting date from the helper and writes each selected date back into it as a yyyy-MM-dd string.
 * Save asks the helper to post the item with that date and then closes the dialog.
 */
package com.veldatia.one.ui.dialog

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
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.belnofen.common_library.model.other.BabyVaccineGroup

class BabyVaccineDialogFragment : BaseBottomDialogFragment() {

    private var babyVaccineDialogHelper: BabyVaccineDialogHelper? = null

    companion object {
        fun newInstance(): BabyVaccineDialogFragment {
            return BabyVaccineDialogFragment()
        }
    }

    fun show(fragmentManager: FragmentManager,
             tag: String,
             babyVaccineGroupItem: BabyVaccineGroup.BabyVaccineGroupItem?,
             isEdit: Boolean,
             birthday: String?) {
        // The helper is created once per fragment instance, and later calls only replace its
        // stored item, flag and birthday. If the dialog is shown through the plain
        // show(fragmentManager, tag), the helper stays null and every helper call below is
        // skipped.
        if (babyVaccineDialogHelper == null) {
            babyVaccineDialogHelper = BabyVaccineDialogHelper()
        }
        babyVaccineDialogHelper?.setDefaultBirthday(babyVaccineGroupItem, isEdit, birthday)
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Throws if the framework passes a null inflater. The layout must contain iv_close,
        // tv_save and ll_select, which initView looks up without checking for null.
        val view = inflater!!.inflate(R.layout.dialog_baby_vaccine, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        // Clearing ll_select first keeps a repeated call from stacking a second picker inside the
        // same container.
        requireView().findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        // Both the select listener and the scroll-change listener push the formatted date into the
        // helper, so the pending value follows the wheels as they move.
        val customerPickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            babyVaccineDialogHelper?.setCurrentBirthday(DateFormatUtils.date2string(date, "yyyy-MM-dd"))
        }).setRangDate(babyVaccineDialogHelper?.getStartData(), babyVaccineDialogHelper?.getEndData())
                .setTimeSelectChangeListener {
                    babyVaccineDialogHelper?.setCurrentBirthday(DateFormatUtils.date2string(it, "yyyy-MM-dd"))
                }
                .setDecorView(requireView().findViewById(R.id.ll_select))
                .setLayoutRes(R.layout.layout_picker_view_v1, CustomListener { v -> })
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2f) //设置两横线之间的间隔倍数
                .setItemVisibleCount(3)
                .setDividerColor(resources.getColor(R.color.divider_color))
                .setTextColorCenter(resources.getColor(R.color.common_color_373D52))
                .setTextColorOut(resources.getColor(R.color.color_A8ABBD))
                .build()
        // Seeding the wheels through getCurrentData also stores the item's existing date in the
        // helper, so saving without touching the wheels sends that date back unchanged.
        customerPickerView.setDate(babyVaccineDialogHelper?.getCurrentData())
        customerPickerView.setKeyBackCancelable(false)
        customerPickerView.show(false)
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        // Save posts the pending date through the helper before closing, while iv_close closes
        // without sending anything, which discards the selection.
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            babyVaccineDialogHelper?.sendEvent(context)
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_select).setOnAvoidMultipleClickListener {

        }
        initPicker()
    }
}
