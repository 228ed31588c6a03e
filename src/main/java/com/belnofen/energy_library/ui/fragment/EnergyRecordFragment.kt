/*
 * Shows a month calendar of energy records and, for the selected day, a bottom panel with separate
 * morning and lunch entries. The base calendar fragment supplies the calendar view, the selected
 * day (mSelectCalendar), the per-day recordMap and the EnergyVM in mVm, and calls back into
 * updateBottomLayout, initDataView and selectDay. updateBottomLayout caches the selected day's
 * EnergyModel in mEnergy, and the click and long-press handlers then read it to edit or delete a
 * slot. Registering with EventBus in initData and unregistering in onDestroy lets an
 * EnergyRecordEvent trigger reloadData.
 */
package com.belnofen.energy_library.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.model.energy.EnergyModel
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.net.SensorsApi
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout
import com.belnofen.energy_library.R
import com.veldatia.tools_library.energy_record.bean.EnergyVM
import de.greenrobot.event.EventBus

/**
 * 元气值record 界面
 */
class EnergyRecordFragment : BaseCalendarFragment<EnergyVM>(), CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnMonthChangeListener {
    /**
     * Record for the currently selected day, or null if that day has none. It is set only in
     * updateBottomLayout and read by the show methods and the slot click and long-press handlers,
     * so those handlers act on whatever day was last laid out.
     */
    private var mEnergy: EnergyModel? = null
    override fun getLayoutRes(): Int {
        return R.layout.frag_energy_calendar
    }

    /**
     * Registration happens before super.initData so that an EnergyRecordEvent posted during base
     * setup is not missed. The guide dialog appears once per account preference store: the flag is
     * written before the dialog is shown, so even a dismissed or crashed dialog will not reappear.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.initData(savedInstanceState)
        if (!AccountPreference.getBooleanValue("energy_record_guide", false)) {
            AccountPreference.setValue("energy_record_guide", true)
            EnergyTipDialog.newInstance().show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyTipDialog")
        }
    }

    override fun providerVM(): Class<EnergyVM> {
        return EnergyVM::class.java
    }

    override fun initListener() {


        // Month arrows scroll the calendar with animation; the safe call makes them no-ops if the
        // base class has no calendar view.
        this.requireView().findViewById<RelativeLayout>(R.id.rl_left).setOnAvoidMultipleClickListener {
            calendarView?.scrollToPre(true)
        }
        this.requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnAvoidMultipleClickListener {
            calendarView?.scrollToNext(true)
        }
        // Jumps to the calendar's current date without animation, which then drives selectDay
        // through the base class.
        this.requireView().findViewById<SuperButton>(R.id.bt_today).setOnAvoidMultipleClickListener {
            calendarView?.apply {
                scrollToCalendar(curYear, curMonth, curDay, false, true)
            }
        }

        // Empty-slot buttons open the record dialog for the selected day with 3 as the preset
        // level, which getEnergyString maps to the top status.
        this.requireView().findViewById<SuperButton>(R.id.sbt_morning_energy)?.setOnAvoidMultipleClickListener {
            SensorsApi.app_click_record_energy("morning")
            EnergyRecordDialog.newInstance(mSelectCalendar, "morning", 3).show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
        }
        this.requireView().findViewById<SuperButton>(R.id.sbt_lunch_energy)?.setOnAvoidMultipleClickListener {
            SensorsApi.app_click_record_energy("afternoon")
            EnergyRecordDialog.newInstance(mSelectCalendar, "lunch", 3).show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
        }
        // Tapping a filled slot reopens the dialog preset with the stored level; when the slot is
        // unrecorded the tap does nothing because the record button handles that case.
        this.requireView().findViewById<ConstraintLayout>(R.id.constraint_morning)?.setOnAvoidMultipleClickListener {
            if (mEnergy == null || mEnergy?.isRecordMorning != true) return@setOnAvoidMultipleClickListener
            EnergyRecordDialog.newInstance(mSelectCalendar, "morning", mEnergy?.since_morning).show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
        }
        this.requireView().findViewById<ConstraintLayout>(R.id.constraint_lunch)?.setOnAvoidMultipleClickListener {
            if (mEnergy == null || mEnergy?.isRecordNoon != true) return@setOnAvoidMultipleClickListener
            EnergyRecordDialog.newInstance(mSelectCalendar, "lunch", mEnergy?.since_noon).show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
        }
        // Long-press deletes the slot's record through the view model, identified by day, slot
        // name and record_on. The handler always returns true, so the long press is consumed even
        // when nothing is deleted and no click follows it.
        this.requireView().findViewById<ConstraintLayout>(R.id.constraint_morning)?.setOnLongClickListener {
            if (mEnergy == null || mEnergy?.isRecordMorning != true) return@setOnLongClickListener true
            mVm.delete(mSelectCalendar, "morning", mEnergy?.record_on)
            true
        }
        this.requireView().findViewById<ConstraintLayout>(R.id.constraint_lunch)?.setOnLongClickListener {
            if (mEnergy == null || mEnergy?.isRecordNoon != true) return@setOnLongClickListener true
            mVm.delete(mSelectCalendar, "lunch", mEnergy?.record_on)
            true
        }

    }

    /**
     * Month strings come from mVm.getRecordOn() in "yyyy-MM" form and are shown as year, 年, month
     * without a leading zero, and 月. The previous and next labels use getYM with offsets of -1 and
     * +1, then pass through the same format and parse round trip before display.
     */
    override fun initDataView() {
        this.requireView().findViewById<TextView>(R.id.txt_date).text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(mVm.getRecordOn(), "yyyy-MM"), "yyyy年M月")
        this.requireView().findViewById<TextView>(R.id.tv_previous_date).text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(DateFormatUtils.date2string(
                        DateFormatUtils.getYM(mVm.getRecordOn(), -1),
                        "yyyy-MM"), "yyyy-MM"), "yyyy年M月")
        this.requireView().findViewById<TextView>(R.id.tv_next_date).text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(DateFormatUtils.date2string(
                        DateFormatUtils.getYM(mVm.getRecordOn(), 1),
                        "yyyy-MM"), "yyyy-MM"), "yyyy年M月")
    }

    @SuppressLint("SetTextI18n")
    override fun updateBottomLayout(calendar: Calendar?) {
        // recordMap is keyed by Calendar.toString(); the safe cast leaves mEnergy null for a
        // missing day, a null calendar or a value of another type. The branches below amount to
        // showing each slot as recorded exactly when its own flag is true, so a null model shows
        // both slots empty.
        mEnergy = recordMap[calendar?.toString()] as? EnergyModel
        if (mEnergy != null) {
            if (mEnergy?.isRecordMorning == true && mEnergy?.isRecordNoon == true) {
                showMorningStatus(true)
                showLunchStatus(true)
            } else if (mEnergy?.isRecordMorning == true) {
                showMorningStatus(true)
                showLunchStatus(false)
            } else if (mEnergy?.isRecordNoon == true) {
                showMorningStatus(false)
                showLunchStatus(true)
            } else {
                showMorningStatus(false)
                showLunchStatus(false)
            }
        } else {
            showMorningStatus(false)
            showLunchStatus(false)
        }

        // The tip card appears only when the view model holds non-empty tip text and the laid-out
        // day is the current day; otherwise it is hidden so it does not carry over from a previous
        // selection.
        if (!TextUtils.isEmpty(mVm.mTips) && mVm.isCurrentDay(calendar)) {
            this.requireView().findViewById<ShadowConstraintLayout>(R.id.constraint_record_tip)?.setVisible(true)
            this.requireView().findViewById<TextView>(R.id.tv_record_tips)?.text=mVm.mTips
        } else {
            this.requireView().findViewById<ShadowConstraintLayout>(R.id.constraint_record_tip)?.setVisible(false)
        }

    }

    /**
     * Toggles between the prompt with its record button and the recorded-level row. Icon and text
     * are set only when recorded, and they read mEnergy, so this must run after mEnergy is
     * updated.
     */
    private fun showMorningStatus(isRecord: Boolean) {
        this.requireView().findViewById<TextView>(R.id.tv_morning_desc)?.setVisible((!isRecord))
        this.requireView().findViewById<SuperButton>(R.id.sbt_morning_energy)?.setVisible(!isRecord)
        this.requireView().findViewById<LinearLayout>(R.id.ll_energy_morning)?.setVisible(isRecord)
        if (isRecord) {
            this.requireView().findViewById<ImageView>(R.id.iv_morning_status)?.setImageResource(getEnergyRes(mEnergy?.since_morning))
            this.requireView().findViewById<TextView>(R.id.tv_morning_status)?.text = getEnergyString(mEnergy?.since_morning)
        }

    }

    private fun showLunchStatus(isRecord: Boolean) {
        this.requireView().findViewById<TextView>(R.id.tv_lunch_desc)?.setVisible(!isRecord)
        this.requireView().findViewById<SuperButton>(R.id.sbt_lunch_energy)?.setVisible(!isRecord)
        this.requireView().findViewById<LinearLayout>(R.id.ll_energy_lunch)?.setVisible(isRecord)
        if (isRecord) {
            this.requireView().findViewById<ImageView>(R.id.iv_lunch_status)?.setImageResource(getEnergyRes(mEnergy?.since_noon))
            this.requireView().findViewById<TextView>(R.id.tv_lunch_status)?.text = getEnergyString(mEnergy?.since_noon)
        }

    }

    @DrawableRes
    private fun getEnergyRes(status: Int?): Int {
        return when (status) {
            3 -> R.drawable.ic_energy_record_status_good
            1 -> R.drawable.ic_energy_record_status_exhausted
            2 -> R.drawable.ic_energy_record_status_general
            else -> R.drawable.ic_energy_record_status_good
        }

    }

    /**
     * Same level mapping as getEnergyRes but for the label, with the same fallback to the top
     * label for null or unknown values.
     */
    private fun getEnergyString(status: Int?): String {
        return when (status) {
            3 -> "元气满满"
            1 -> "感到疲惫"
            2 -> "一般般"
            else -> "元气满满"
        }

    }

    private fun setTodayStatus(isEnable: Boolean) {

        this.requireView().findViewById<SuperButton>(R.id.bt_today)?.apply {

            isEnabled = isEnabled
            // Text and stroke share one colour: the energy theme colour when the selected day is
            // today, otherwise the grey colour.
            setTextColor(ContextCompat.getColor(context, if (isEnable) R.color.energy_main_color else R.color.common_color_DFE0E5))
            setShapeStrokeColor(ContextCompat.getColor(context, if (isEnable) R.color.energy_main_color else R.color.common_color_DFE0E5)).setUseShape()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    /**
     * EventBus 2 delivers events on the main thread to methods with this name; the event's
     * contents are ignored and the whole calendar data is reloaded.
     */
    fun onEventMainThread(event: EnergyRecordEvent?) {
        reloadData()
    }

    override fun getCalendarView(): CalendarView? {
        // requireView throws if the fragment's view is not yet created or already destroyed, so
        // the base class may call this only while the view exists.
        return this.requireView().findViewById(R.id.calendarView)
    }

    /**
     * The base class reports whether the newly selected day is today, which sets the styling of
     * the today button.
     */
    override fun selectDay(isToday: Boolean) {
        setTodayStatus(isToday)

    }


}
