/*
 * Shows a bottom dialog with an embedded year-month-day wheel for choosing a due date.
 * DueDateDialogHelper owns the default date, the allowed range, the current selection and the
 * event sending. The fragment only wires the picker to it. Every wheel change writes the date as a
 * "yyyy-MM-dd" string into the helper. Save asks the helper to send and then dismisses. The
 * five-argument show must run first, because it creates the helper; without it every helper call
 * is skipped through the safe-call operator.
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
import com.bigkoo.pickerview.view.TimePickerView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.helper.DueDateDialogHelper
import com.belnofen.common_library.base.BaseBottomDialogFragment
import java.util.Date
import com.veldatia.one.app.account.util.requireView

class DueDateDialogFragment : BaseBottomDialogFragment() {
    private var isEmpty = false
    /**
     * Created lazily in show and reused on later show calls, so the default date from the latest
     * call overrides earlier ones.
     */
    private var dueDateDialogHelper: DueDateDialogHelper? = null

    fun show(activity: Activity?, fragmentManager: FragmentManager,
             tag: String, dueDate: String?, isEmpty: Boolean?) {
        if (dueDateDialogHelper == null) {
            dueDateDialogHelper = DueDateDialogHelper()
        }

        dueDateDialogHelper?.setDefaultDueDate(dueDate)
        if (isEmpty != null) {
            this.isEmpty = isEmpty
        }
        show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_due_date, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        requireView().findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        // Both the builder's select callback and the change listener write the same formatted
        // string, so the helper's current date follows the wheel even without a confirm action.
        val pvTime: TimePickerView = TimePickerBuilder(
            context
        ) { date: Date?, v: View? ->
            dueDateDialogHelper?.setCurrentDate(DateFormatUtils.date2string(
                date,
                "yyyy-MM-dd"
            ))
        }.apply {
            // The selectable range comes from the helper; a null helper passes null bounds.
            setRangDate(dueDateDialogHelper?.startDate, dueDateDialogHelper?.endDate)
            setTimeSelectChangeListener {
                dueDateDialogHelper?.setCurrentDate(DateFormatUtils.date2string(
                    it,
                    "yyyy-MM-dd"
                ))
            }
            // Renders the picker inside ll_select in this dialog, which initPicker clears first to
            // avoid duplicates.
            setDecorView(requireView().findViewById(R.id.ll_select))
            setLayoutRes(R.layout.layout_picker_view) { }
            setContentTextSize(22)
            // Only the year, month and day columns are shown; the six labels line up with these
            // six flags.
            setType(booleanArrayOf(true, true, true, false, false, false))
            setLabel("年", "月", "日", "", "", "")
            setLineSpacingMultiplier(3f)
            setItemVisibleCount(3)
            setDividerColor(ContextCompat.getColor(context!!, R.color.divider_color))
            setTextColorCenter(ContextCompat.getColor(context!!, R.color.common_color_373D52))
        }.build()
        // Back-key presses do not cancel the embedded picker.
        pvTime.setKeyBackCancelable(false)
        pvTime.show(false)
        // The initial wheel date is set after building; the helper chooses it based on whether a
        // date was stored (isEmpty).
        pvTime.setDate(dueDateDialogHelper?.getCurrentDate(isEmpty))
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            // The helper sends its current date using the fragment's context before the dialog
            // closes.
            dueDateDialogHelper?.sendEvent(context!!)
            dismiss()
        }
        // The picker is built after the buttons are wired, on every view creation.
        initPicker()
    }

    companion object {
        fun newInstance() = DueDateDialogFragment()
    }
}
