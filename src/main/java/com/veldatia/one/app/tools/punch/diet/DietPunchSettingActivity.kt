/*
 * Lets the user turn a diet check-in reminder on or off, pick its time and leave the challenge,
 * all through DietPunchSettingVm. Saved settings are requested for the route id mId once observers
 * are attached, and from then on LiveData changes drive the switch, the time row and the time
 * text. A switch toggle, or a time picked in PunchSettingTimeDialog that arrives as a
 * PunchSettingTimeEvent over EventBus, updates the view model and then sends the settings for mId.
 * The EventBus registration lasts from onCreate to onDestroy.
 */
package com.veldatia.one.app.tools.punch.diet

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.punch.diet.dialog.PunchSettingTimeDialog
import com.veldatia.one.app.tools.punch.diet.model.PunchSettingTimeEvent
import com.veldatia.one.app.tools.punch.diet.viewmodel.DietPunchSettingVm
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV2
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.utils.NotificationsUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_diet_punch_setting.*
import kotlin.jvm.JvmField

@Route(path = "/diet/punch_setting")
class DietPunchSettingActivity : BaseVMActivity<DietPunchSettingVm>() {

    @JvmField
    @Autowired(name = "KEY_DIET_PUNCH_SETTING_ID")
    var mId: String? = null
    private var mDialog: CommonDialogFragmentV2? = null

    override fun getLayoutRes(): Int = R.layout.activity_diet_punch_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mId is already set if the base class runs
        // initData while it is being created.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are attached before the settings request so that the loaded values reach the
        // views.
        initObserve()
        initClickListener()
        mVm.getSettingData(mId)
    }

    override fun providerVM(): Class<DietPunchSettingVm> = DietPunchSettingVm::class.java

    private fun initClickListener() {
        // This also fires when showTimeView changes isChecked in code. Those calls already match
        // mIsCheck, so they are skipped here.
        switch_diet_punch_setting.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mVm.mIsCheck.value == isChecked) return@setOnCheckedChangeListener
            // Setting the value fires the mIsCheck observer, which re-syncs the views and, when
            // the switch is on, may prompt for notification permission.
            mVm.mIsCheck.value = isChecked
            updateData()
        }
        ll_diet_punch_time.setOnAvoidMultipleClickListener {
            val dialog = PunchSettingTimeDialog.newInstance()
            // The picker opens at the current hour and minute, which may still be null; the user's
            // choice comes back through onEventMainThread.
            dialog.show(this@DietPunchSettingActivity, supportFragmentManager, "PunchSettingTimeDialog", mVm.mHour.value, mVm.mMinute.value)
        }

        tv_exit_challenge.setOnAvoidMultipleClickListener {
            AlertDialog.Builder(this)
                .setMessage("退出后已经记录的饮食数据不会删除，是否退出挑战？")
                .setPositiveButton("确定") { dialog, which ->
                    mVm?.deleteData(mId)
                    // The challenge for mId is deleted only from the confirm button; the message
                    // tells the user that recorded diet data is kept.
                    dialog?.dismiss()
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun initObserve() {
        mVm.mIsCheck.observe(this, Observer {
            showTimeView()
            if (it == true) {
                checkShowNotifyDialog()
            }
        })

        mVm.mTime.observe(this, Observer {
            tv_punch_time.setNoEmptyText(it)
        })
    }

    private fun showTimeView() {
        // A null mIsCheck leaves the switch and the time rows untouched.
        mVm.mIsCheck.value?.let { isCheck ->
            switch_diet_punch_setting.isChecked = isCheck
            ll_diet_punch_time?.visibility = if (isCheck) View.VISIBLE else View.GONE
            view_ll_diet_punch_time?.visibility = if (isCheck) View.VISIBLE else View.GONE
        }
    }

    /**
     * This method is public so EventBus can find it by name, and the MainThread suffix makes it
     * run on the main thread.
     */
    public fun onEventMainThread(bean: PunchSettingTimeEvent) {
        mVm.mHour.value = bean.hour
        mVm.mMinute.value = bean.minute
        // The time picker already sends zero-padded values, such as "09" and "20".
        mVm.mTime.value = "${mVm.mHour.value}:${mVm.mMinute.value}"
        updateData()
    }

    private fun checkShowNotifyDialog() {
        if (!NotificationsUtils.isNotificationEnabled(this)) {
            showNotifyDialog()
        }
    }

    private fun showNotifyDialog() {
        // The dialog is built once and reused for later prompts.
        if (mDialog == null) {
            mDialog = CommonDialogFragmentV2.Builder()
                .setImgUrl(R.drawable.img_punch_notification_lock)
                .setTitle("你还没有开启通知权限哦")
                .setSubTitle("开启后不再错过打卡提醒")
                .setButtonContent("立即开启")
                .setListener(object : CommonDialogFragmentV2.ICommonDialogListener {
                    override fun confirm() {
                        NotificationsUtils.openPush(this@DietPunchSettingActivity)
                    }
                })
                .build(supportFragmentManager)
        }
        mDialog?.show()
    }

    private fun updateData() {
        mVm?.updateData(mId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
