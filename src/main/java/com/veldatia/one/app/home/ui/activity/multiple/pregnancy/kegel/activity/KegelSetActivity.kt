/*
 * Runs the kegel training settings screen, which shows the chosen lesson, the rest days, the
 * reminder time and two switches, all held in LiveData fields of the view model. Observers copy
 * those fields into the views. The selection dialogs send their results back through LiveDataBus
 * keys, and the screen writes them into the view model and saves them with updateKegelData. Each
 * switch listener saves only when the new state differs from the view model's value, so setting a
 * switch from an observer does not save again.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV2
import com.veldatia.tools_library.kegel_record.bean.KegelSetVm
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelSelectLessonDialog
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelSelectRestDateDialog
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelSelectTimeDialog
import com.veldatia.tools_library.kegel_record.util.KegelHelper
import com.belnofen.common_library.base.BaseToolbarWhiteActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.NotificationsUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import kotlinx.android.synthetic.main.activity_kegel_set.*

@Route(path = "/common/kegel_set")
class KegelSetActivity : BaseToolbarWhiteActivity<KegelSetVm>() {
    override fun providerVM() = KegelSetVm::class.java

    override fun initData(savedInstanceState: Bundle?) {
        initViewModel()
        initListener()
        // The load runs after the observers and listeners are attached, so the loaded values reach
        // the views. The switch listeners then see states equal to the view model's and skip
        // saving.
        mVm.getKegelSetData()
    }

    private fun initViewModel() {
        mVm.mLesson.observe(this, android.arch.lifecycle.Observer {
            tv_lesson.text = it
        })
        mVm.mRest.observe(this, android.arch.lifecycle.Observer {
            val builder = StringBuilder()
            // A null list leaves the text empty. Each day is mapped through KegelHelper.getContent
            // and followed by a space, so two days give "x y " with a trailing space.
            it?.forEach {
                builder.append(KegelHelper.getContent(it)).append(" ")
            }
            tv_rest.text = builder.toString()
        })
        mVm.mTime.observe(this, android.arch.lifecycle.Observer {
            tv_time.text = it
        })
        mVm.mSwitchDifficult.observe(this, android.arch.lifecycle.Observer {
            it?.let { switchDifficult(it) }
        })
        mVm.mSwitchPractice.observe(this, android.arch.lifecycle.Observer {
            // A true value here, including one from the initial load, also runs the notification
            // permission check in switchNotify.
            it?.let { switchNotify(it) }
        })

        // The payload is read as a raw ArrayList and cast to ArrayList<Int> without checking its
        // elements. After the cast it replaces the rest days and is saved at once.
        LiveDataBus.get().with("kegel_key_rest_list", ArrayList::class.java).observe(this,
                android.arch.lifecycle.Observer {
                    it?.let {
                        @Suppress("UNCHECKED_CAST")
                        mVm.mRest.value = it as ArrayList<Int>
                        mVm.updateKegelData()
                    }
                })
        // A time posted under this key replaces the view model's time and is saved immediately.
        LiveDataBus.get().with("key_time_event", String::class.java).observe(this,
                android.arch.lifecycle.Observer {
                    it?.let {
                        mVm.mTime.value = it
                        mVm.updateKegelData()
                    }
                })
        // The posted Boolean is ignored, so any event on this key reloads all settings from the
        // view model.
        LiveDataBus.get().with("key_kegel_course_change", Boolean::class.java).observe(this,
                android.arch.lifecycle.Observer {
                    mVm.getKegelSetData()
                })
    }

    private fun switchNotify(select: Boolean) {
        switch_practice.isChecked = select
        if (select) {
            ll_time.visibility = View.VISIBLE
            // This check runs every time the switch ends up on, whether the user turned it on or
            // the loaded data did.
            showNotifyDialog()
        } else {
            ll_time.visibility = View.GONE
        }
    }

    private fun switchDifficult(select: Boolean) {
        switch_difficult.isChecked = select
        if (select) {
            tv_difficult_content.text = "自动切换难度已打开。完成一节训练，下次自动为你切换到下一难度，帮你循序渐进提升。"
        } else {
            tv_difficult_content.text = "自动切换难度已关闭。如需切换难度，您可点击「选择难度」手动进行，或打开「自动切换难度」开关。"
        }
    }

    private fun initListener() {
        tv_lesson.setOnAvoidMultipleClickListener {
            val dialog = KegelSelectLessonDialog.newInstance("设置")
            dialog.show(this@KegelSetActivity, supportFragmentManager, "KegelSelectLessonDialog")
        }

        tv_rest.setOnAvoidMultipleClickListener {
            // The current rest list, or null if none has loaded yet, is passed so the dialog can
            // show the existing choice.
            val dialog = KegelSelectRestDateDialog.newInstance(mVm.mRest.value)
            dialog.show(this@KegelSetActivity, supportFragmentManager, "KegelSelectRestDateDialog")
        }

        tv_time.setOnAvoidMultipleClickListener {
            val dialog = KegelSelectTimeDialog.newInstance(mVm.mTime.value)
            dialog.show(this@KegelSetActivity, supportFragmentManager, "KegelSelectTimeDialog")
        }

        switch_difficult.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != mVm.mSwitchDifficult.value) {
                // Tracking is sent with "开" when the switch is turned on and "关" when it is turned
                // off.
                if (isChecked) {
                    PregnancySensorsUtils.app_click_switch_kegel("开")
                } else {
                    PregnancySensorsUtils.app_click_switch_kegel("关")
                }
                mVm.mSwitchDifficult.value = isChecked
                mVm.updateKegelData()
            }
        }

        switch_practice.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked != mVm.mSwitchPractice.value) {
                // Unlike the difficulty switch, tracking is sent only when reminders are turned
                // on, and it carries the current reminder time.
                if (isChecked) {
                    PregnancySensorsUtils.app_open_reminder_kegel(mVm.mTime.value)
                }
                mVm.mSwitchPractice.value = isChecked
                mVm.updateKegelData()
            }
        }
    }

    private fun showNotifyDialog() {
        // The dialog is built only when notifications are disabled. Its confirm button opens the
        // push settings through NotificationsUtils.openPush.
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            val builder = CommonDialogFragmentV2.Builder()
                    .setImgUrl(R.drawable.img_notification_lock)
                    .setTitle("你还没有开启通知权限哦")
                    .setSubTitle("开启后不再错过设置接收的消息")
                    .setButtonContent("立即开启")
                    .setListener(object : CommonDialogFragmentV2.ICommonDialogListener {
                        override fun confirm() {
                            NotificationsUtils.openPush(this@KegelSetActivity)
                        }
                    })
            val dialogFragment = builder.build(supportFragmentManager)
            dialogFragment.show()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_kegel_set
    }
}
