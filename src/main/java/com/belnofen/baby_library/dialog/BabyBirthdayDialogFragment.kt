/*
 * Bottom-sheet dialog that embeds a year-month-day wheel picker for a baby's birthday and
 * publishes the choice over the event bus. Before the base show, show stores the incoming birthday
 * as a yyyy-MM-dd string in babyBirthdayEvent, or today's date when the birthday is null or empty.
 * Once the view exists, initView wires the buttons and initPicker builds the picker inside
 * ll_select, starting at that stored date. The picker's listeners overwrite the same string as the
 * wheels move, and Save sends the event under "baby_birthday_event".
 */
package com.belnofen.baby_library.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyBirthdayEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import java.util.Calendar
import java.util.Date

class BabyBirthdayDialogFragment : BaseBottomDialogFragmentV2() {

    /**
     * Holds the birthday as a yyyy-MM-dd string. It starts as null and is filled by show or by the
     * picker listeners.
     */
    private var babyBirthdayEvent: BabyBirthdayEvent = BabyBirthdayEvent(null)

    companion object {

        fun newInstance(): BabyBirthdayDialogFragment {
            return BabyBirthdayDialogFragment()
        }
    }

    fun show(activity: Activity?,
             fragmentManager: FragmentManager,
             tag: String,
             birthday: String?) {
        // TextUtils.isEmpty covers both null and empty strings, so either one falls back to
        // today's date.
        if (TextUtils.isEmpty(birthday)) {
            babyBirthdayEvent.birthday = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        } else {
            babyBirthdayEvent.birthday = birthday
        }
        this.show(activity, fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_birthday, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initPicker() {
        // Clears ll_select first so a rebuilt picker does not stack on top of an earlier one in
        // the same container.
        view!!.findViewById<LinearLayout>(R.id.ll_select)?.removeAllViews()
        // The picker is drawn into ll_select as its decor view rather than in its own window. Both
        // the select listener and the change listener write the birthday, so the event tracks the
        // wheels while they scroll and Save sends the last position. The custom-layout listener
        // does nothing.
        val pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            babyBirthdayEvent.birthday = DateFormatUtils.date2string(date, "yyyy-MM-dd")
        })
            .setRangDate(getStartData(), getEndData())
            .setTimeSelectChangeListener { babyBirthdayEvent.birthday = DateFormatUtils.date2string(it, "yyyy-MM-dd") }
            .setDecorView(view!!.findViewById<LinearLayout>(R.id.ll_select))
            .setLayoutRes(R.layout.baby_layout_picker_birthday,
                CustomListener { v -> })
            .setContentTextSize(18)
            .setOutSideCancelable(false)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            //分别对应年月日时分秒
            .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
            .setLineSpacingMultiplier(2.0f) // 2倍行间距
            .setItemVisibleCount(3)
            .setDividerColor(ContextCompat.getColor(context!!,
                R.color.common_color_EEEFF3))
            .setTextColorCenter(ContextCompat.getColor(context!!,
                R.color.common_color_373D52))
            .setTextColorOut(ContextCompat.getColor(context!!,
                R.color.color_A8ABBD))
            .build()
        // Positions the wheels at the date stored by show, parsed back from its string.
        pvTime.setDate(getCurrentData())
        // Neither the back key nor an outside touch cancels the picker, so it stays in place while
        // the dialog is open.
        pvTime.setKeyBackCancelable(false)
        pvTime.show(false)
    }

    /**
     * Parses the stored string back into a Calendar; a null birthday falls back to today, so an
     * unset value opens the picker on the current date.
     */
    private fun getCurrentData(): Calendar {
        val instance: Calendar = Calendar.getInstance()
        instance.time = DateFormatUtils.string2date(this.babyBirthdayEvent.birthday ?: DateFormatUtils.date2string(Date(), "yyyy-MM-dd"), "yyyy-MM-dd")
        return instance
    }

    /**
     * Earliest selectable date: the result of DateFormatUtils.getYear applied to today's date
     * string with -18.
     */
    private fun getStartData(): Calendar {
        val startDate: Date = DateFormatUtils.getYear(DateFormatUtils.date2string(Date(), "yyyy-MM-dd"), -18)
        val instance = Calendar.getInstance()
        instance.time = startDate
        // 起始时间
        return instance
    }

    /**
     * The latest selectable date is the current moment, which keeps future dates out of the
     * picker's range.
     */
    private fun getEndData(): Calendar {
        val instance: Calendar = Calendar.getInstance()
        instance.time = Date()
        return instance
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_save).setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        view!!.findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            EventBusManager.sendEvent(context, "baby_birthday_event", babyBirthdayEvent)
            dismiss()
        }
        view!!.findViewById<LinearLayout>(R.id.ll_select).setOnAvoidMultipleClickListener { }
        initPicker()
    }

}
