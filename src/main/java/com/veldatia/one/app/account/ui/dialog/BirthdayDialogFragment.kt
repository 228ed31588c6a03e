/*
 * Shows a bottom sheet with a year-month-day wheel picker for the birthday, keeping the picked
 * date in a BirthdayDialogHelper and handing it to the helper on save. show creates the helper
 * once and seeds its default date. onViewCreated then wires the buttons and builds the picker from
 * the helper's range and current date, so show must come first.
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
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.helper.BirthdayDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment

class BirthdayDialogFragment : BaseBottomDialogFragment() {

    /**
     * Created lazily in show and reused across later shows; while null, the picker gets no range
     * or start date and picks are not recorded.
     */
    private var birthdayDialogHelper: BirthdayDialogHelper? = null

    companion object {
        fun newInstance(): BirthdayDialogFragment {
            return BirthdayDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.dialog_birthday, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(
        view: View?,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Each call passes its birthday to the reused helper as the default before the dialog is
     * shown.
     */
    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, birthday: String?) {
        if (birthdayDialogHelper == null) {
            birthdayDialogHelper = BirthdayDialogHelper()
        }
        birthdayDialogHelper?.setDefaultBirthday(birthday)
        show(activity, fragmentManager, tag)
    }

    private fun initPicker() {
        // Clears the container first, so rebuilding the picker does not stack a second one inside
        // it.
        view.findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        // The picker is built into ll_select rather than its own window, with only the year, month
        // and day columns turned on and labelled.
        val tpview = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            birthdayDialogHelper?.setCurrentBirthday(DateFormatUtils.date2string(date, "yyyy-MM-dd"))
        })
            .setRangDate(birthdayDialogHelper?.startData, birthdayDialogHelper?.endData)
            .setTimeSelectChangeListener(OnTimeSelectChangeListener {
                // Scroll changes also write the date as yyyy-MM-dd, so the helper holds the
                // visible date even if the select callback never fires.
                birthdayDialogHelper?.setCurrentBirthday(DateFormatUtils.date2string(it, "yyyy-MM-dd"))
            })
            .setDecorView(view.findViewById<LinearLayout>(R.id.ll_select))
            .setLayoutRes(R.layout.layout_picker_view, CustomListener { })
            .setContentTextSize(22)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setLineSpacingMultiplier(3.0f)
            .setItemVisibleCount(3)
            .setDividerColor(ContextCompat.getColor(context, R.color.divider_color))
            .setTextColorCenter(ContextCompat.getColor(context, R.color.common_color_373D52))
            .build()
        // Starts the wheels at the helper's current date and turns off cancelling with the back
        // key.
        tpview.setDate(birthdayDialogHelper?.currentData)
        tpview.setKeyBackCancelable(false)
        tpview.show(false)
    }

    private fun initView() {
        view.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // Only save passes the date on through sendEvent; the close button dismisses without
            // it.
            birthdayDialogHelper?.sendEvent(context)
            dismiss()
        }

        initPicker()

    }
}
