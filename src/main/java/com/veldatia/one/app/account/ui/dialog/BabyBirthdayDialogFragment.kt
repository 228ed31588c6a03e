/*
 * Hosts a bottom-sheet birthday picker where the user rolls year, month and day wheels and then
 * saves the choice. The custom show overload must be used, because it creates
 * BabyBirthdayDialogHelper and seeds the default birthday before the view exists. onViewCreated
 * later builds the picker from that helper. Every wheel change writes the chosen date into the
 * helper as yyyy-MM-dd. The save button passes the helper the context and isEmpty so it can send
 * the result before the dialog closes.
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
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.helper.BabyBirthdayDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment
import com.veldatia.one.app.account.util.requireView

class BabyBirthdayDialogFragment : BaseBottomDialogFragment() {
    /**
     * Created lazily in show and reused on later shows. If the base show is called instead, it
     * stays null and every ?. call below does nothing.
     */
    private var babyBirthdayDialogHelper: BabyBirthdayDialogHelper? = null

    /**
     * Passed to both getCurrentData and sendEvent. A null argument to show keeps the earlier
     * value.
     */
    private var isEmpty = false

    fun show(activity: Activity?, fragmentManager: FragmentManager, tag: String, birthday: String?, isEmpty: Boolean?) {
        if (babyBirthdayDialogHelper == null) {
            babyBirthdayDialogHelper = BabyBirthdayDialogHelper()
        }
        babyBirthdayDialogHelper?.setDefaultBirthday(birthday)
        isEmpty?.let {
            this.isEmpty = it
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The non-null assertion throws if no inflater is supplied.
        return inflater!!.inflate(R.layout.dialog_baby_birthday, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        // Clears the decor container first, so rebuilding the picker does not stack a second set
        // of wheels.
        requireView().findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        // Both the select callback and the change listener store the date, so the helper follows
        // each wheel movement and not only a final selection.
        val pickerView =
            TimePickerBuilder(context) { date, _ ->
                babyBirthdayDialogHelper?.setCurrentBirthday(DateFormatUtils.date2string(date, "yyyy-MM-dd"))
            }
                .setRangDate(
                    babyBirthdayDialogHelper?.getStartData(),
                    babyBirthdayDialogHelper?.getEndData()
                )
                .setTimeSelectChangeListener { date ->
                    babyBirthdayDialogHelper?.setCurrentBirthday(
                        DateFormatUtils.date2string(
                            date,
                            "yyyy-MM-dd"
                        )
                    )
                }
                .setDecorView(requireView().findViewById<LinearLayout>(R.id.ll_select))
                .setLayoutRes(R.layout.layout_picker_view, CustomListener { })
                .setContentTextSize(22)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(1.2F)
                .setDividerColor(ContextCompat.getColor(requireContext(), R.color.divider_color))
                .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.common_color_373D52))
                .build()
        // The wheels start at the date the helper chooses for the current isEmpty flag.
        pickerView.setDate(babyBirthdayDialogHelper?.getCurrentData(isEmpty))
        // The back key does not cancel the embedded picker.
        pickerView.setKeyBackCancelable(false)
        pickerView.show(false)
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The event is sent before dismiss, while requireContext can still return a context.
            babyBirthdayDialogHelper?.sendEvent(requireContext(),isEmpty)
            dismiss()
        }
        initPicker()
    }

    companion object {

        fun newInstance(): BabyBirthdayDialogFragment {
            return BabyBirthdayDialogFragment()
        }
    }
}
