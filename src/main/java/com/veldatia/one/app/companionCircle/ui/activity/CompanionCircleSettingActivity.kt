/*
 * Shows and edits a user's companion circle settings: text rows for circle name, declaration,
 * nickname and flag, plus several switches. Every switch row flips its own toggle first and then
 * sends the new checked value to FriendsCyclesBaseInfoHelper. Results come back through callbacks
 * registered in initData, which fill the views, hide the exit row, finish after a quit, or
 * announce that the circle was removed. The reminder popup switch needs overlay permission, so
 * showPermissionDialog and onResume share the requestPermission flag to finish that switch after
 * the user returns from system settings.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.LifecycleObserver
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV3
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.bean.CompanionCircleSettingVM
import com.veldatia.one.app.companionCircle.bean.FriendStateCallback
import com.veldatia.one.app.companionCircle.bean.FriendsCyclesBaseInfoCallback
import com.veldatia.one.app.companionCircle.bean.FriendsCyclesBaseInfoHelper
import com.veldatia.one.app.companionCircle.bean.QuitFriendsCycleCallback
import com.veldatia.one.app.companionCircle.bean.RemoveStatusCallback
import com.veldatia.one.app.companionCircle.event.QuitFriendsCycleEvent
import com.veldatia.one.app.companionCircle.toCircleDeclarationSettingActivity
import com.veldatia.one.app.companionCircle.toCircleFlagSettingActivity
import com.veldatia.one.app.companionCircle.toCircleNameSettingActivity
import com.veldatia.one.app.companionCircle.toCircleNickNameSettingActivity
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.companionCircle.ui.dialog.CompanionSettingTipsDialog
import com.veldatia.one.app.companionCircle.ui.dialog.ExitCompanionCircleDialog
import com.veldatia.one.app.companionCircle.ui.dialog.FriendsReminderTipsDialog
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.event.FriendCircleEnterEvent
import com.belnofen.common_library.model.companionCircle.FriendsCyclesBaseInfoData
import com.belnofen.common_library.widgets.floatAction.FloatActionController

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_companion_circle_setting.*

@Route(path = "/community/circle_setting")
class CompanionCircleSettingActivity : BaseCommonActivity<CompanionCircleSettingVM>() {

    // Assigned only in createHelper; calls made with ?. are skipped while it is still null.
    private var friendsCyclesBaseInfoHelper: FriendsCyclesBaseInfoHelper? = null

    // Set true only when the user agrees to open overlay settings; onResume reads it once and
    // clears it.
    private var requestPermission = false

    override fun providerVM(): Class<CompanionCircleSettingVM> {
        return CompanionCircleSettingVM::class.java
    }

    // The same instance is returned to the base class as the lifecycle observer and kept in the
    // field, so this screen can call it directly.
    override fun createHelper(): LifecycleObserver {
        return FriendsCyclesBaseInfoHelper(this).also {
            friendsCyclesBaseInfoHelper = it
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_companion_circle_setting
    }

    override fun initView() {

        // Each text row opens its own editing screen; coming back triggers onResume, which reloads
        // the base info so the edited text appears here.
        ll_set_circle_name.setOnAvoidMultipleClickListener {
            toCircleNameSettingActivity()
        }

        ll_set_circle_declaration.setOnAvoidMultipleClickListener {
            toCircleDeclarationSettingActivity()
        }

        ll_set_nickname.setOnAvoidMultipleClickListener {
            toCircleNickNameSettingActivity()
        }
        ll_set_flag.setOnAvoidMultipleClickListener {
            toCircleFlagSettingActivity()
        }

        iv_barrage_tips.setOnAvoidMultipleClickListener {
            //弹幕提醒
            CompanionSettingTipsDialog().show(supportFragmentManager,"CompanionSettingTipsDialog")
        }
        iv_pop_tips.setOnAvoidMultipleClickListener {
            //好友提醒
            FriendsReminderTipsDialog().show(supportFragmentManager,"FriendsReminderTipsDialog")
        }

        // Quitting starts only after the user confirms in the dialog; success is reported through
        // the QuitFriendsCycleCallback set in initData.
        ll_exit.setOnAvoidMultipleClickListener {
            //退出圈子
            ExitCompanionCircleDialog()
                    .setOnClickListener {
                        friendsCyclesBaseInfoHelper?.quitFriendsCycle()
                    }
                    .show(supportFragmentManager, "ExitCompanionCircleDialog")
        }

        // The new checked state picks the branch. Turning on reports nothing here:
        // showPermissionDialog reports true when permission is present or not needed, and
        // otherwise onResume does it after the settings screen. Turning off stops the floating
        // service, disables popups and reports false straight away.
        fl_remind.setOnAvoidMultipleClickListener {
            toggle_remind.isChecked = toggle_remind.isChecked.not()

            if (toggle_remind.isChecked) {
                showPermissionDialog(this)
            } else {
                FloatActionController.getInstance().stopMonkServer(this)
                FloatActionController.getInstance().setAllowFloatingPopups(false)
                friendsCyclesBaseInfoHelper?.cycleRemindPopSwitch(false)

            }
        }

        fl_enter.setOnAvoidMultipleClickListener {
            toggle_enter.isChecked = toggle_enter.isChecked.not()
            // The new visibility is saved through the helper, then FriendCircleEnterEvent is
            // posted so other subscribers can react.
            friendsCyclesBaseInfoHelper?.visibleFriendCircleEnter(toggle_enter.isChecked)
            EventBus.getDefault().post(FriendCircleEnterEvent())
        }

        // The remaining switches follow one pattern: flip the toggle, then send its new checked
        // value to the matching helper method.
        fl_how_record_detail_switch.setOnAvoidMultipleClickListener {
            tb_show_record_detail_switch.isChecked = tb_show_record_detail_switch.isChecked.not()
            friendsCyclesBaseInfoHelper?.recordDetailSwitch(tb_show_record_detail_switch.isChecked)
        }

        fl_bullet_screen_switch.setOnAvoidMultipleClickListener {
            tb_bullet_screen_switch.isChecked = tb_bullet_screen_switch.isChecked.not()
            friendsCyclesBaseInfoHelper?.bulletScreenSwitch(tb_bullet_screen_switch.isChecked)
        }

        fl_message_board_push_switch.setOnAvoidMultipleClickListener {
            tb_message_board_push_switch.isChecked = tb_message_board_push_switch.isChecked.not()
            friendsCyclesBaseInfoHelper?.messageBoardPushSwitch(tb_message_board_push_switch.isChecked)
        }

        fl_cycle_remind_push_switch.setOnAvoidMultipleClickListener {
            tb_cycle_remind_push_switch.isChecked = tb_cycle_remind_push_switch.isChecked.not()
            friendsCyclesBaseInfoHelper?.cycleRemindPushSwitch(tb_cycle_remind_push_switch.isChecked)
        }
        // Reads the saved entry visibility synchronously; the !! throws if createHelper has not
        // run before initView.
        toggle_enter.isChecked = friendsCyclesBaseInfoHelper!!.isVisibleFriendCircleEnter()
    }

    override fun initData(savedInstanceState: Bundle?) {

        // A null data object or a null user_profile or cycle_profile leaves the matching views as
        // they were.
        friendsCyclesBaseInfoHelper?.setFriendsCyclesBaseInfoCallback(object : FriendsCyclesBaseInfoCallback {
            override fun getFriendsCyclesBaseInfo(data: FriendsCyclesBaseInfoData?) {
                //用户设置
                data?.user_profile?.let { profile ->
                    tb_bullet_screen_switch.isChecked = profile.bullet_screen_switch
                    tv_cycle_flag.setNoEmptyTextV3(profile.cycle_flag)
                    tv_cycle_nickname.setNoEmptyTextV3(profile.cycle_nickname)
                    // The popup reminder toggle shows the stored server value; on its own this
                    // does not start or stop the floating service.
                    toggle_remind.isChecked = profile.cycle_remind_pop_switch
                    tb_cycle_remind_push_switch.isChecked = profile.cycle_remind_push_switch
                    tb_message_board_push_switch.isChecked = profile.message_board_push_switch
                    tb_show_record_detail_switch.isChecked = profile.show_record_detail_switch
                }
                //圈子配置
                data?.cycle_profile?.let { profile ->
                    tv_cycle_name.setNoEmptyTextV3(profile.cycle_name)
                    tv_declaration.setNoEmptyTextV3(profile.declaration)
                }

            }
        })

        friendsCyclesBaseInfoHelper?.setFriendStateCallback(object : FriendStateCallback {
            override fun getState(state: String?) {
                //state 为 "initial" 时隐藏退出入口
                ll_exit.visibility = if (state == "initial") View.GONE else View.VISIBLE
            }
        })
        friendsCyclesBaseInfoHelper?.setQuitFriendsCycleCallback(object : QuitFriendsCycleCallback {
            override fun quitSuccess() {
                // The event is posted before finish so subscribers learn of the quit while this
                // screen is closing.
                EventBus.getDefault().post(QuitFriendsCycleEvent())
                finish()
            }
        })
        friendsCyclesBaseInfoHelper?.setRemoveStatusCallback(object :RemoveStatusCallback{
            override fun removed() {

                // No removal dialog is shown once the activity is already finishing.
                if (isFinishing){
                    return
                }
                //圈子移除提示
                val dialog = RemoveCircleTipsDialog()
                        .setDimissionCallback {
                            // Closing the tips dialog opens the circle main screen, passing null
                            // as the second argument.
                            toCompanionCircleMainActivity(this@CompanionCircleSettingActivity, null)
                        }
                dialog.show(this@CompanionCircleSettingActivity, this@CompanionCircleSettingActivity.supportFragmentManager, "RemoveCircleTipsDialog")
            }
        })
    }


    // Example: the user turns the reminder on without overlay permission, taps yes, grants it in
    // settings and comes back; here requestPermission is true, so popups are allowed and true is
    // reported. If permission was still denied, the toggle is unchecked and nothing is reported.
    // On an ordinary resume the base info is reloaded instead.
    override fun onResume() {
        super.onResume()
        if (requestPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity.applicationContext)) {
                    FloatActionController.getInstance().setAllowFloatingPopups(true)
                    friendsCyclesBaseInfoHelper?.cycleRemindPopSwitch(true)
                } else
                    toggle_remind.isChecked = false
            }
        } else
            friendsCyclesBaseInfoHelper?.getFriendsCyclesBaseInfo()
        // Cleared on every resume, so only the first resume after the settings screen skips the
        // base-info reload.
        requestPermission = false
    }


    /**
     * 显示设置弹窗权限的dialog
     */
    private fun showPermissionDialog(activity: Activity?) {
        if (activity == null) {
            return
        }

        // Overlay permission is a runtime grant only from API 23; below that, popups are enabled
        // and reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity.applicationContext)) {

                val okListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
                    requestPermission = true
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:" + activity.packageName)
                    // The result is not read here; onResume checks canDrawOverlays again instead.
                    activity.startActivityForResult(intent, 100)
                })

                // Declining unchecks the toggle, and no value is sent to the helper.
                val noListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which -> toggle_remind.isChecked = false })

                val dialog = AlertDialog.Builder(activity).setMessage("好友提醒功能弹窗通知功能需要开启悬浮弹窗权限，是否开启？")
                        .setPositiveButton("是", okListener)
                        .setNegativeButton("否", noListener)
                        .setCancelable(false)
                        .create()
                dialog.show()
                okListener.clearOnDetach(dialog)
                noListener.clearOnDetach(dialog)
            } else {
                // Permission is already granted, so popups are enabled and true is reported
                // without asking.
                FloatActionController.getInstance().setAllowFloatingPopups(true)
                friendsCyclesBaseInfoHelper?.cycleRemindPopSwitch(true)
            }
        } else {
            FloatActionController.getInstance().setAllowFloatingPopups(true)
            friendsCyclesBaseInfoHelper?.cycleRemindPopSwitch(true)
        }


    }

    override fun loadData() {
    }


}
