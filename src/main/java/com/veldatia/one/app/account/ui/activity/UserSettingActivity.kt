/*
 * Runs a settings menu whose rows each open another screen. Two rows also clear a red-point flag
 * in UserRepositoryV2 before leaving. onResume reads those flags each time the screen shows, so a
 * point cleared by a click is gone on return. Logging out asks for confirmation, then calls
 * AccountUtils.logout, opens phone login and finishes this screen.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.companionCircle.toCompanionCircleSettingActivity
import com.veldatia.one.router.AccountRouter
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.provider.account_library.accountLibrary
import com.belnofen.common_library.router.toDataSynSetting
import kotlinx.android.synthetic.main.activity_user_setting.*

/**
 * 设置：账号与安全、消息提醒、浏览、网络、数据同步、陪伴圈、关于，以及退出登录。
 */
@Route(path = "/account/setting")
class UserSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_setting)
        title = "设置"
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // The red points are read again on return, after the pages that clear them.
        view_data_sync_point.visibility =
                if (UserRepositoryV2.isShowSettingHuaWeiPoint()) View.VISIBLE else View.GONE
        view_circle_point.visibility =
                if (UserRepositoryV2.showSettingCirclePoint()) View.VISIBLE else View.GONE
    }

    private fun initEvent() {
        ll_account_setting.setOnClickListener { AccountRouter.toAccountSettingActivity() }
        ll_notify_setting.setOnClickListener {
            startActivity(Intent(this, NotifySettingActivity::class.java))
        }
        ll_browse_setting.setOnClickListener {
            startActivity(Intent(this, BrowseSettingActivity::class.java))
        }
        ll_network_setting.setOnClickListener { NetworkSettingActivity.start(this) }
        ll_data_sync.setOnClickListener {
            // The flag is cleared before navigating, so the data-sync point is already hidden when
            // this screen resumes.
            UserRepositoryV2.showSettingHuaWeiPoint(false)
            toDataSynSetting("setting")
        }
        ll_circle_setting.setOnClickListener {
            // The circle point works the same way, through the flag that onResume reads with
            // showSettingCirclePoint.
            UserRepositoryV2.hideSettingCirclePoint()
            toCompanionCircleSettingActivity()
        }
        ll_about.setOnClickListener { accountLibrary().toAboutBoohee(null) }
        btn_logout.setOnClickListener { confirmLogout() }
    }

    // Logout runs only from the positive button; 取消 just closes the dialog.
    private fun confirmLogout() {
        AlertDialog.Builder(this)
                .setMessage("确定退出登录吗？")
                .setPositiveButton("退出") { _, _ ->
                    AccountUtils.logout()
                    AccountRouter.toPhoneLoginActivity(false, true)
                    // Finishing removes settings from the back stack, so going back from login
                    // cannot reach a settings screen for a logged-out user.
                    finish()
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
