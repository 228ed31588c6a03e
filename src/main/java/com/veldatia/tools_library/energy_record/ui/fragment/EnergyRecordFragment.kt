/*
 * Shows a month calendar of energy records with a bottom panel for the selected day's morning and
 * lunch entries, which can be added, edited or deleted through dialogs and the view model. It
 * fills hooks of BaseCalendarFragment: the view model class, the calendar view, listeners, the
 * month header labels, the bottom panel and the selected-day state. The inherited recordMap,
 * mSelectCalendar and mVm are shared state, and updateBottomLayout caches the selected day's
 * record in mEnergy for the click handlers. The fragment stays registered with EventBus from
 * initData until onDestroy, and any EnergyRecordEvent in that time reloads the data.
 */
package com.veldatia.tools_library.energy_record.ui.fragment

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
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.energy_record.bean.EnergyVM
import com.veldatia.tools_library.energy_record.ui.dialog.EnergyRecordDialog
import com.veldatia.tools_library.energy_record.ui.dialog.EnergyTipDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.model.energy.EnergyModel
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout
import de.greenrobot.event.EventBus

/**
 * Besides the base-class hooks, it implements three CalendarView listener interfaces for
 * selection, interception and month change.
 */
class EnergyRecordFragment : BaseCalendarFragment<EnergyVM>(), CalendarView.OnCalendarSelectListener,
    CalendarView.OnCalendarInterceptListener, CalendarView.OnMonthChangeListener {

    /**
     * Record of the selected day, set by updateBottomLayout; it is null when that day has no
     * entry, and the click and status methods read it.
     */
    private var mEnergy: EnergyModel? = null

    override fun getLayoutRes(): Int {
        return R.layout.frag_energy_calendar
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registration is paired with the unregister in onDestroy, so each initData call must be
        // matched by one onDestroy.
        EventBus.getDefault().register(this)
        super.initData(savedInstanceState)
        // The flag is stored before the dialog opens, so the guide appears only on the first
        // initData call per account preference store.
        if (!AccountPreference.getBooleanValue("energy_record_guide", false)) {
            AccountPreference.setValue("energy_record_guide", true)
            val dialog = EnergyTipDialog.newInstance()
            // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
            dialog.show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyTipDialog")
        }
    }

    override fun providerVM(): Class<EnergyVM> {
        return EnergyVM::class.java
    }

    override fun initListener() {
        // view!! throws if listeners are set before the fragment view exists, so this must run
        // after view creation.
        view!!.findViewById<RelativeLayout>(R.id.rl_left).setOnAvoidMultipleClickListener {
            (view!!.findViewById(R.id.calendarView) as CalendarView?)?.scrollToPre(true)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_right).setOnAvoidMultipleClickListener {
            (view!!.findViewById(R.id.calendarView) as CalendarView?)?.scrollToNext(true)
        }
        view!!.findViewById<SuperButton>(R.id.bt_today).setOnAvoidMultipleClickListener {
            (view!!.findViewById(R.id.calendarView) as CalendarView?)?.let {
                (view!!.findViewById(R.id.calendarView) as CalendarView?)?.scrollToCalendar(
                    it.curYear,
                    it.curMonth,
                    it.curDay, false, true
                )
            }
        }
        // A new morning entry opens the dialog with initial value 3, which getEnergyRes and
        // getEnergyString treat like 0.
        view!!.findViewById<SuperButton>(R.id.sbt_morning_energy)?.setOnAvoidMultipleClickListener {
            SensorsApi.app_click_record_energy("morning")
            val dialog = EnergyRecordDialog.newInstance(
                mSelectCalendar,
                "morning", 3
            )
            dialog.show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
        }
        view!!.findViewById<SuperButton>(R.id.sbt_lunch_energy)?.setOnAvoidMultipleClickListener {
            // The analytics label is "afternoon" while the dialog receives "lunch"; they are
            // passed independently.
            SensorsApi.app_click_record_energy("afternoon")
            val dialog = EnergyRecordDialog.newInstance(
                mSelectCalendar,
                "lunch", 3
            )
            dialog.show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
        }
        /*update*/
        view!!.findViewById<ConstraintLayout>(R.id.constraint_morning)?.setOnAvoidMultipleClickListener {
            // Tapping a recorded slot reopens the dialog with its stored value; an empty slot
            // ignores the tap and the add button is used instead.
            if (mEnergy != null && mEnergy?.isRecordMorning() == true) {
                val dialog = EnergyRecordDialog.newInstance(
                    mSelectCalendar,
                    "morning", mEnergy?.since_morning
                )
                dialog.show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
            }
        }
        /*update*/
        view!!.findViewById<ConstraintLayout>(R.id.constraint_lunch)?.setOnAvoidMultipleClickListener {
            if (mEnergy != null && mEnergy?.isRecordNoon() == true) {
                val dialog = EnergyRecordDialog.newInstance(
                    mSelectCalendar,
                    "lunch", mEnergy?.since_noon
                )
                dialog.show(activity, (activity as AppCompatActivity).supportFragmentManager, "EnergyRecordDialog")
            }
        }
        /*delete*/
        view!!.findViewById<ConstraintLayout>(R.id.constraint_morning)?.setOnLongClickListener {
            // Returning true consumes the long press, so the tap listener on the same layout does
            // not also fire.
            if (mEnergy != null && mEnergy?.isRecordMorning() == true) {
                mVm.delete(mSelectCalendar, "morning", mEnergy?.record_on)
            }
            true
        }
        /*delete*/
        view!!.findViewById<ConstraintLayout>(R.id.constraint_lunch)?.setOnLongClickListener {
            if (mEnergy != null && mEnergy?.isRecordNoon() == true) {
                mVm.delete(mSelectCalendar, "lunch", mEnergy?.record_on)
            }
            true
        }
    }

    override fun initDataView() {
        // recordOn is parsed with "yyyy-MM" and shown with "yyyy年M月", which drops the month's
        // leading zero, so month 03 is shown as 3.
        view!!.findViewById<TextView>(R.id.txt_date)
            .text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(mVm.recordOn, "yyyy-MM"), "yyyy年M月"
        )
        // getYM shifts recordOn by one month back; the result is formatted to "yyyy-MM", parsed
        // again and formatted for display, so a January value yields December of the prior year if
        // getYM rolls the year.
        view!!.findViewById<TextView>(R.id.tv_previous_date).text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(
                            mVm.recordOn, -1
                        ), "yyyy-MM"
                    ), "yyyy-MM"
                ), "yyyy年M月"
            )
        view!!.findViewById<TextView>(R.id.tv_next_date).text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(
                    DateFormatUtils.getYM(
                        mVm.recordOn, 1
                    ), "yyyy-MM"
                ), "yyyy-MM"
            ), "yyyy年M月"
        )
    }

    @SuppressLint("SetTextI18n")
    override fun updateBottomLayout(calendar: Calendar?) {
        // update
        mEnergy = recordMap[calendar?.toString()] as? EnergyModel
        mEnergy?.apply {
            // Each slot is set independently from its own flag, so the four branches cover every
            // combination of morning and noon.
            if (this.isRecordMorning() && this.isRecordNoon()) {
                showMorningStatus(true)
                showLunchStatus(true)
            } else if (this.isRecordMorning()) {
                showMorningStatus(true)
                showLunchStatus(false)
            } else if (this.isRecordNoon()) {
                showMorningStatus(false)
                showLunchStatus(true)
            } else {
                showMorningStatus(false)
                showLunchStatus(false)
            }
        } ?: run {
            showMorningStatus(false)
            showLunchStatus(false)
        }

        //record tips
        if (!TextUtils.isEmpty(mVm.mTips) && mVm.isCurrentDay(calendar)) {
            view!!.findViewById<ShadowConstraintLayout>(R.id.constraint_record_tip)?.setVisible(true)
            view!!.findViewById<TextView>(R.id.tv_record_tips)?.text = mVm.mTips
        } else {
            view!!.findViewById<ShadowConstraintLayout>(R.id.constraint_record_tip)?.setVisible(false)
        }
    }

    /**
     * A recorded slot hides its description and add button and shows the record row; the icon and
     * text read mEnergy, so it must be assigned before this call.
     */
    private fun showMorningStatus(isRecord: Boolean) {
        view!!.findViewById<TextView>(R.id.tv_morning_desc)?.setVisible(!isRecord)
        view!!.findViewById<SuperButton>(R.id.sbt_morning_energy)?.setVisible(!isRecord)
        view!!.findViewById<LinearLayout>(R.id.ll_energy_morning)?.setVisible(isRecord)
        if (isRecord) {
            view!!.findViewById<ImageView>(R.id.iv_morning_status)
                ?.setImageResource(getEnergyRes(mEnergy?.since_morning))
            view!!.findViewById<TextView>(R.id.tv_morning_status)?.text =
                getEnergyString(mEnergy?.since_morning)
        }
    }

    private fun showLunchStatus(isRecord: Boolean) {
        view!!.findViewById<TextView>(R.id.tv_lunch_desc)?.setVisible(!isRecord)
        view!!.findViewById<SuperButton>(R.id.sbt_lunch_energy)?.setVisible(!isRecord)
        view!!.findViewById<LinearLayout>(R.id.ll_energy_lunch)?.setVisible(isRecord)
        if (isRecord) {
            view!!.findViewById<ImageView>(R.id.iv_lunch_status)
                ?.setImageResource(getEnergyRes(mEnergy?.since_noon))
            view!!.findViewById<TextView>(R.id.tv_lunch_status)?.text =
                getEnergyString(mEnergy?.since_noon)
        }
    }

    /**
     * Values 0, 3, null and any unknown value map to the good icon, 1 to exhausted, 2 to general;
     * keep in step with getEnergyString.
     */
    @DrawableRes
    private fun getEnergyRes(status: Int?): Int {
        return when (status) {
            0, 3 -> R.drawable.ic_energy_record_status_good
            1 -> R.drawable.ic_energy_record_status_exhausted
            2 -> R.drawable.ic_energy_record_status_general
            else -> R.drawable.ic_energy_record_status_good
        }
    }

    /**
     * Uses the same value mapping as getEnergyRes, so a change to one needs the same change to the
     * other.
     */
    private fun getEnergyString(status: Int?): String {
        return when (status) {
            0, 3 -> "元气满满"
            1 -> "感到疲惫"
            2 -> "一般般"
            else -> "元气满满"
        }
    }

    /**
     * Enabled uses the main color for text and stroke; disabled uses the grey color for both.
     */
    private fun setTodayStatus(isEnable: Boolean) {
        val bt_today = view!!.findViewById<SuperButton>(R.id.bt_today)
        bt_today?.run {
            isEnabled = isEnable
            setTextColor(
                ContextCompat.getColor(
                    this.context,
                    if (isEnable) R.color.energy_main_color else R.color.common_color_DFE0E5
                )
            )
            // setUseShape runs after the stroke color is set so the rebuilt shape carries the new
            // color.
            setShapeStrokeColor(
                ContextCompat.getColor(
                    this.context,
                    if (isEnable) R.color.energy_main_color else R.color.common_color_DFE0E5
                )
            )
                .setUseShape()
        }
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, balancing the register call in initData.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus 2 calls onEventMainThread on the main thread for each posted EnergyRecordEvent, so
     * every add, edit or delete triggers a full reload.
     */
    fun onEventMainThread(event: EnergyRecordEvent?) {
        reloadData()
    }

    override fun getCalendarView(): CalendarView? {
        // view!! throws if the base class asks for the calendar before the view exists or after it
        // is destroyed.
        return view!!.findViewById(R.id.calendarView)
    }

    override fun selectDay(isToday: Boolean) {
        // The flag goes straight to setTodayStatus, so true enables the Today button.
        setTodayStatus(isToday)
    }
}
