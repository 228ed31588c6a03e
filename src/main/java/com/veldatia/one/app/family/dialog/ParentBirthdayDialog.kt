/*
 * Lets the user pick a parent's birthday from a year-month-day wheel picker inside a bottom
 * dialog, and reports the choice over EventBus. The three-argument show seeds the shared
 * ParentBirthdayEvent. onViewCreated then wires the buttons and builds the picker from that seed.
 * Every picker change rewrites the birthday as a yyyy-MM-dd string. Only the save button posts it.
 */
package com.veldatia.one.app.family.dialog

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
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.family.model.event.ParentBirthdayEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus
import java.util.Calendar
import java.util.Date

class ParentBirthdayDialog : BaseBottomDialogFragmentV2() {
    /**
     * A single event object is shared by show, the picker callbacks and the save button. Its
     * birthday starts null, and the same instance is what gets posted.
     */
    private var mBirthdayEvent = ParentBirthdayEvent(null)

    /**
     * Computed once at construction by passing today's date to getYear with offset -50. If getYear
     * returns null, the !! throws. This value fills in whenever no birthday is supplied.
     */
    private val defaultDate: String = this.getDefaultDate()

    fun show(fragmentManager: FragmentManager, tag: String, birthday: String?) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one falls back to
        // the default date.
        if (TextUtils.isEmpty(birthday)) {
            this.mBirthdayEvent.birthday = defaultDate
        } else {
            this.mBirthdayEvent.birthday = birthday
        }
        this.show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.parent_dialog_birthday, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initView()
    }

    private fun initPicker() {
        val selectLayout = this.view!!.findViewById<LinearLayout>(R.id.ll_select)
        // Clears any earlier picker from the container so that building again does not stack a
        // second one.
        selectLayout?.removeAllViews()

        val pvCustomTime = TimePickerBuilder(context) { data, _ ->
            this.mBirthdayEvent.birthday = DateFormatUtils.date2string(data, "yyyy-MM-dd")
        }
                .setRangDate(getStartData(), getEndData())
                .setTimeSelectChangeListener {
                    // Writes on every wheel change, not only on confirm, so the save button posts
                    // the wheels' latest position.
                    this.mBirthdayEvent.birthday = DateFormatUtils.date2string(it, "yyyy-MM-dd")
                }
                .setDecorView(view!!.findViewById<LinearLayout>(R.id.ll_select))
                .setLayoutRes(
                        R.layout.baby_layout_picker_birthday
                ) {}
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2f)
                .setItemVisibleCount(3)
                .setDividerColor(ContextCompat.getColor(this.context!!, R.color.common_color_EEEFF3))
                .setTextColorCenter(ContextCompat.getColor(this.context!!, R.color.common_color_373D52))
                .setTextColorOut(ContextCompat.getColor(this.context!!, R.color.color_A8ABBD))
                .build()

        // The -50 offset of the default lies between the -65 start offset and the -40 end offset
        // given to getYear.
        pvCustomTime.setDate(getCurrentData())
        pvCustomTime.setKeyBackCancelable(false)
        pvCustomTime.show(false)
    }

    private fun getCurrentData(): Calendar {
        val calendar = Calendar.getInstance()
        // Falls back to the default when the dialog was shown without seeding a birthday. The
        // stored string uses the same yyyy-MM-dd pattern the picker writes.
        val date = DateFormatUtils.string2date(mBirthdayEvent.birthday ?: defaultDate, "yyyy-MM-dd")
        calendar.time = date
        return calendar
    }

    private fun getStartData(): Calendar {
        // The earliest selectable date is today, formatted as yyyy-MM-dd and shifted through
        // getYear with offset -65. The later bound uses -40 the same way.
        val defaultDate = DateFormatUtils.getYear(
                DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                -65
        )!!
        val calendar = Calendar.getInstance()
        calendar.time = defaultDate
        return calendar
    }

    private fun getEndData(): Calendar {

        val endDate = DateFormatUtils.getYear(
                DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                -40
        )!!
        val calendar = Calendar.getInstance()
        calendar.time = endDate
        return calendar
    }

    private fun getDefaultDate(): String {
        val defaultDate = DateFormatUtils.getYear(
                DateFormatUtils.date2string(Date(), "yyyy-MM-dd"),
                -50
        )!!
        val defaultDateStr = DateFormatUtils.date2string(defaultDate, "yyyy-MM-dd")
        return defaultDateStr
    }

    private fun initView() {
        val ivClose = this.view!!.findViewById<ImageView>(R.id.iv_close)
        // Closing dismisses without posting, so any picker changes are dropped.
        ivClose.setOnAvoidMultipleClickListener {
            this.dismiss()
        }

        val tvSave = view!!.findViewById<TextView>(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            // Posts before dismissing, while the dialog still holds the event.
            EventBus.getDefault().post(this.mBirthdayEvent)
            this.dismiss()
        }

        val llSelect = this.view!!.findViewById<LinearLayout>(R.id.ll_select)
        // An empty click listener makes the picker area clickable, so taps on it are consumed
        // there instead of reaching the views beneath.
        llSelect.setOnAvoidMultipleClickListener {}

        this.initPicker()
    }

    companion object {
        fun newInstance(): ParentBirthdayDialog {
            return ParentBirthdayDialog()
        }
    }
}
