/*
 * Screen for drink-water reminder settings that connects two LiveDataBus keys and the view model's
 * live values to three switches and two labels. Values posted under "key_interval_time" and
 * "key_drink_reminder_time" are handed to mVm together with this activity. Each switch row flips
 * its switch first, reports the new state to SensorsApi, then stores it through mVm. loadData asks
 * mVm for the saved settings, and those values reach the views only through the observers
 * registered in initData.
 */
package com.veldatia.one.app.tools.water.ui

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.veldatia.one.app.tools.water.bean.DrinkWaterReminderVM
import com.veldatia.one.app.tools.water.event.DrinkReminderTimeEvent
import com.veldatia.one.app.tools.water.ui.dialog.DrinkReminderTimeDialog
import com.veldatia.tools_library.water_record.ui.dialog.IntervalTimeDialog
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.net.SensorsApi
import kotlinx.android.synthetic.main.water_layout_reminder.*

@Route(path = "/app/drink_water_reminder")
class DrinkWaterReminderActivity : BaseCommonActivity<DrinkWaterReminderVM>() {


    override fun initData(savedInstanceState: Bundle?) {
        // Observers are tied to this activity's lifecycle, and each one skips null values.
        LiveDataBus.get().with("key_interval_time", String::class.java)
                .observe(this, Observer {
                    it?.let {
                        mVm.setIntervalTime(this, it)
                    }
                })
        LiveDataBus.get().with("key_drink_reminder_time", DrinkReminderTimeEvent::class.java)
                .observe(this, Observer {
                    it?.let {
                        mVm.setReminderTime(this, it.beginTime, it.endTime)
                    }
                })
        mVm.intervalTimeEvent.observe(this, Observer {
            it?.let {
                // The interval goes between fixed text with an h suffix, so a value of 2 shows as
                // 每隔2h提醒一次.
                tv_interval_time.text = "每隔${it}h提醒一次"
            }
        })
        mVm.needNoticeEvent.observe(this, Observer {
            it?.let {
                switch_interval_reminder.isChecked = it
            }
        })
        mVm.closeNoticeAfterFinishEvent.observe(this, Observer {
            it?.let {
                switch_no_reminder.isChecked = it
            }
        })
        mVm.smartNoticeEvent.observe(this, Observer {
            it?.let {
                switch_smart_reminder.isChecked = it
            }
        })
        mVm.reminderTimeEvent.observe(this, Observer {
            it?.let {
                tv_reminder_time.text = it
            }
        })
    }

    override fun providerVM(): Class<DrinkWaterReminderVM> = DrinkWaterReminderVM::class.java

    override fun initView() {
        // The tips icon toggles the smart-reminder tip between visible and gone.
        iv_tips.setOnAvoidMultipleClickListener {
            if (iv_smart_tips.visibility == View.VISIBLE) {
                iv_smart_tips.visibility = View.GONE
            } else {
                iv_smart_tips.visibility = View.VISIBLE
            }
        }

        fl_interval_reminder.setOnAvoidMultipleClickListener {
            // The switch is flipped before it is read, so both the analytics call and mVm get the
            // new state: a switch that was off sends true.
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
            // The dialog receives the current interval with an h suffix, so 2 is passed as "2h".
            val dialog = IntervalTimeDialog.newInstance("${mVm.getIntervalTime()}h")
            dialog.show(this, supportFragmentManager, "IntervalTimeDialog")
        }

        ll_reminder_time.setOnAvoidMultipleClickListener {
            // The dialog opens with the begin and end times currently held by mVm.
            val dialog = DrinkReminderTimeDialog.newInstance(mVm.getBeginAt(), mVm.getEndAt())
            dialog.show(this, supportFragmentManager, "DrinkReminderTimeDialog")
        }
    }

    override fun loadData() {
        // The loaded settings come back through the observers set up in initData.
        mVm.loadData(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.water_layout_reminder
    }

    override fun touchActivity() {
        // Hides the smart-reminder tip that the tips icon can show.
        iv_smart_tips.visibility = View.GONE
    }
}
