/*
 * Screen for the drink-water reminder settings, routed at /tools_library/drink_water_reminder,
 * which binds three toggles, an interval and a reminder window to DrinkWaterReminderVM. The VM's
 * LiveData fields push values into the switches and text views. Taps flip a switch, report the new
 * state to SensorsApi and write it through the VM. Interval and window edits open dialogs seeded
 * from the VM's current values, and new values come back over LiveDataBus keys to be handed to the
 * VM. loadData asks the VM to fetch the initial state.
 */
package com.veldatia.tools_library.water_record.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.bean.DrinkWaterReminderVM
import com.veldatia.tools_library.water_record.event.DrinkReminderTimeEvent
import com.veldatia.tools_library.water_record.ui.dialog.DrinkReminderTimeDialog
import com.veldatia.tools_library.water_record.ui.dialog.IntervalTimeDialog
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import kotlinx.android.synthetic.main.water_layout_reminder.*

@Route(path = "/tools_library/drink_water_reminder")
class DrinkWaterReminderActivity : BaseCommonActivity<DrinkWaterReminderVM>() {

    override fun getLayoutRes() = R.layout.water_layout_reminder

    override fun initData(savedInstanceState: Bundle?) {
        // Bus observers are tied to this activity's lifecycle; the interval arrives as a String
        // and is passed straight to the VM with this activity as context.
        LiveDataBus.get().with("key_interval_time", String::class.java)
            .observe(this, Observer {
                if (null != it) {
                    mVm.setIntervalTime(this, it)
                }
            })

        LiveDataBus.get().with("key_drink_reminder_time", DrinkReminderTimeEvent::class.java)
            .observe(this, Observer {
                if (null != it) {
                    mVm.setReminderTime(this, it.beginTime, it.endTime)
                }
            })

        // Builds the label from the interval value, e.g. "2" gives 每隔2h提醒一次 (remind once every
        // 2h).
        mVm.intervalTimeEvent.observe(this, Observer {
            if (null != it) {
                tv_interval_time.text = "每隔" + it + "h提醒一次"
            }
        })

        // Switch state mirrors the VM; clicks are handled on the surrounding layouts, so setting
        // isChecked here does not re-enter those click handlers.
        mVm.needNoticeEvent.observe(this, Observer {
            if (null != it) {
                switch_interval_reminder.isChecked = it
            }
        })

        mVm.closeNoticeAfterFinishEvent.observe(this, Observer {
            if (null != it) {
                switch_no_reminder.isChecked = it
            }
        })

        mVm.smartNoticeEvent.observe(this, Observer {
            if (null != it) {
                switch_smart_reminder.isChecked = it
            }
        })

        mVm.reminderTimeEvent.observe(this, Observer {
            if (null != it) {
                tv_reminder_time.text = "${it}"

            }
        })
    }

    override fun providerVM(): Class<DrinkWaterReminderVM> {
        return DrinkWaterReminderVM::class.java
    }

    override fun initView() {

        iv_tips.setOnAvoidMultipleClickListener {
            if (iv_smart_tips.visibility == View.VISIBLE) {
                iv_smart_tips.visibility = View.GONE
            } else {
                iv_smart_tips.visibility = View.VISIBLE
            }
        }

        fl_interval_reminder.setOnAvoidMultipleClickListener {
            // The switch is flipped first so the tracking call and the VM write both read the new
            // state.
            switch_interval_reminder.isChecked = !switch_interval_reminder.isChecked
            SensorsApi.app_click_drink_remind_switch(switch_interval_reminder.isChecked)
            mVm.setNeedNotice(this, switch_interval_reminder.isChecked)
        }

        fl_no_reminder.setOnAvoidMultipleClickListener {
            switch_no_reminder.isChecked = !switch_no_reminder.isChecked
            SensorsApi.app_click_drink_plan_switch(switch_no_reminder.isChecked)
            mVm.setCloseNoticeAfterFinish(this, switch_no_reminder.isChecked)
        }

        fl_smart_reminder.setOnAvoidMultipleClickListener {
            switch_smart_reminder.isChecked = !switch_smart_reminder.isChecked
            SensorsApi.app_click_drink_intelligent_switch(switch_smart_reminder.isChecked)
            mVm.setSmartNotice(this, switch_smart_reminder.isChecked)
        }

        ll_interval_time.setOnAvoidMultipleClickListener {
            // The dialog gets the current interval with an h suffix, e.g. "2" becomes "2h".
            val time = IntervalTimeDialog.newInstance(mVm.getIntervalTime() + "h")
            time.show(this, supportFragmentManager, "IntervalTimeDialog")
        }

        ll_reminder_time.setOnAvoidMultipleClickListener {
            // Seeds the dialog with the VM's current begin and end times.
            val time = DrinkReminderTimeDialog.newInstance(mVm.getBeginAt(), mVm.getEndAt())
            time.show(this, supportFragmentManager, "DrinkReminderTimeDialog")
        }
    }

    override fun loadData() {
        mVm.loadData(this)
    }

    // Hides the smart-reminder tip that iv_tips toggles.
    override fun touchActivity() {
        iv_smart_tips.visibility = View.GONE
    }
}
