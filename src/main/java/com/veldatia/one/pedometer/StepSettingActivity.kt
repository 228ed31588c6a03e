/*
 * Lets the user switch step counting and its notification on or off, saving each choice in
 * StepsPreference. initView first attaches the checkbox listeners and then loads the stored state
 * into the checkboxes. The isFirst flag stays true until initView returns, so any callbacks fired
 * while the stored state is being loaded do not save values, post events or start the service.
 * Turning counting off hides the content area and, if notification permission is held, sends the
 * user to the permission settings. onResume refreshes the permission checkbox each time the screen
 * is shown.
 */
package com.veldatia.one.pedometer

import com.veldatia.one.app.tools.step.util.StepUtils
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.datalayer.database.StepsPreference
import com.veldatia.one.event.EditSportStep
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.belnofen.common_library.widgets.AnimCheckBox
import de.greenrobot.event.EventBus

class StepSettingActivity : BaseActivity() {

    /**
     * True only while onCreate runs; setStep, setNotification and toggleStep's permission prompt
     * all check it to tell user actions apart from setup.
     */
    private var isFirst: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_setting)
        initView()
        isFirst = false
    }

    private fun initView() {
        findViewById<AnimCheckBox>(R.id.check_box_step).setOnCheckedChangeListener(object : AnimCheckBox.OnCheckedChangeListener{
            override fun onChange(flag: Boolean) {
                setStep(flag)
            }
        })
        findViewById<AnimCheckBox?>(R.id.check_box_notification)?.setOnCheckedChangeListener(object : AnimCheckBox.OnCheckedChangeListener{
            override fun onChange(flag: Boolean) {
                setNotification(flag)
            }
        })
        findViewById<RelativeLayout?>(R.id.ll_notifi_permission)?.setOnAvoidMultipleClickListener {
            StepUtils.goNLPermission(ctx)
            BHToastUtil.show(R.string.step_per_toast)
        }

        findViewById<AnimCheckBox?>(R.id.check_box_notification)?.isChecked = StepsPreference.isStepNotificationOpen()
        findViewById<AnimCheckBox>(R.id.check_box_step).isChecked = StepsPreference.isStepOpen()
        // Called directly because setStep ignores changes during setup; with isFirst still true,
        // this only sets the content visibility.
        toggleStep(StepsPreference.isStepOpen())
    }

    /**
     * On a user change, saves the choice, updates the layout, then posts EditSportStep so EventBus
     * subscribers can react.
     */
    private fun setStep(checked: Boolean) {
        if (!isFirst) {
            StepsPreference.putStepOpen(checked)
            toggleStep(checked)
            EventBus.getDefault().post(EditSportStep())
        }
    }

    /**
     * Saves the choice and sends an open or close action to StepCounterService; a failed start is
     * printed and swallowed, so the saved preference stays changed.
     */
    private fun setNotification(isOpen: Boolean) {
        if (!isFirst) {
            StepsPreference.putStepNotification(isOpen)
            val intent = Intent(activity, StepCounterService::class.java)
            if (isOpen) {
                intent.action = "com.veldatia.one.step:action_open_notification"
            } else {
                intent.action = "com.veldatia.one.step:action_close_notification"
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun toggleStep(isOpen: Boolean) {
        if (isOpen) {
            findViewById<LinearLayout?>(R.id.ll_content)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout?>(R.id.ll_content)?.visibility = View.GONE
            // Skipped during setup, so the settings screen opens only when the user turns counting
            // off, not when the page first loads.
            if (!isFirst) {
                if (StepUtils.checkNotificationPermission(ctx)) {
                    StepUtils.goNLPermission(ctx)
                    BHToastUtil.show(R.string.step_per_close_toast)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume so the box reflects permission granted or revoked in system settings
        // after the user comes back.
        findViewById<AnimCheckBox>(R.id.check_box_notification_permission).isChecked = StepUtils.checkNotificationPermission(ctx)
    }

}
