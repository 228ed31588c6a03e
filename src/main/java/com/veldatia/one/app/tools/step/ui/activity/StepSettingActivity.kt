/*
 * Runs the step-counting settings screen: one switch turns step counting on or off, another turns
 * the step notification on or off, and both choices are saved in StepsPreference. Turning step
 * counting on or off shows or hides the content panel and posts EditSportStep on EventBus. Turning
 * the notification on or off sends an open or close action to StepCounterService. While the screen
 * restores its saved switch states, the isFirst flag stops those changes from being saved again or
 * sent anywhere.
 */
package com.veldatia.one.app.tools.step.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.veldatia.one.app.tools.step.util.StepUtils
import com.veldatia.one.datalayer.database.StepsPreference
import com.veldatia.one.event.EditSportStep
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.NotificationsUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_step_setting.*

class StepSettingActivity : BaseActivity() {

    // This is true only while onCreate runs. Listeners fired by the setChecked calls in initView
    // see it and return, so restoring the saved state does not write preferences, post events or
    // start the service.
    private var isFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_setting)
        initView()
        // It is cleared only after initView, so only later taps by the user take effect.
        isFirst = false
    }

    private fun initView() {
        check_box_step.setOnCheckedChangeListener { _, isChecked ->
            setStep(isChecked)
        }
        check_box_notification?.setOnCheckedChangeListener { _, isChecked ->
            setNotification(isChecked)
        }
        ll_notifi_permission?.setOnAvoidMultipleClickListener {
            NotificationsUtils.openPush(this)
            BHToastUtil.show(R.string.step_per_toast)
        }
        // The listeners are set before these calls, so a state change here fires them; isFirst
        // makes that call do nothing.
        check_box_notification?.setChecked(StepsPreference.isStepNotificationOpen())
        check_box_step.setChecked(StepsPreference.isStepOpen())
        // This is called directly because setStep returns early during setup. isFirst is still
        // true here, so only the panel visibility changes and the permission prompt is skipped.
        toggleStep(StepsPreference.isStepOpen())
    }

    private fun setStep(isChecked: Boolean) {
        if (isFirst) return
        StepsPreference.putStepOpen(isChecked)
        toggleStep(isChecked)
        EventBus.getDefault().post(EditSportStep())
    }

    private fun setNotification(isOpen: Boolean) {
        if (isFirst) return
        StepsPreference.putStepNotification(isOpen)
        val intent = Intent(activity, StepCounterService::class.java)
        if (isOpen) {
            intent.action = "com.veldatia.one.step:action_open_notification"

        } else {
            intent.action = "com.veldatia.one.step:action_close_notification"
        }

        try {
            // On API 26 and above the service is started with startForegroundService. Any
            // exception is caught and printed, so the saved preference can differ from what the
            // service received.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun toggleStep(isChecked: Boolean) {
        if (isChecked) {
            ll_content?.visibility = View.VISIBLE
        } else {
            ll_content?.visibility = View.GONE
            // This runs only when the user turns the switch off, not during setup. If the check
            // returns true, it opens StepUtils.goNLPermission and shows a toast.
            if (!isFirst && StepUtils.checkNotificationPermission(ctx)) {
                StepUtils.goNLPermission(ctx)
                BHToastUtil.show(R.string.step_per_close_toast)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The value is read again on every resume, so it reflects permission changes the user made
        // in system screens opened from here.
        check_box_notification_permission.setChecked(StepUtils.checkNotificationPermission(ctx))
    }
}
