/*
 * Tells the user to sign out and sign back in with another account, then offers a button that does
 * so. start() supplies the platform and user name; onCreate reads them and builds the message from
 * both. The button first stops the step counter service, then opens PhoneLoginActivity in a fresh
 * task, and then calls AccountUtils.logout().
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.veldatia.one.utils.LoginHelper
import com.umeng.socialize.bean.SHARE_MEDIA

class SolutionAccountActivity1 : BaseActivity() {
    lateinit var media: SHARE_MEDIA
    private lateinit var userName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_solution_account1)

        media = intent.getSerializableExtra(SolutionAccountActivity1.MEDIA) as SHARE_MEDIA
        // start() always puts this extra, so a launch through start() gives a value here.
        userName = intent.getStringExtra(SolutionAccountActivity1.USERNAME)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_desc).text = "只需要退出当前账号，然后用昵称为「" + userName + "」的" + LoginHelper.type2String(media) + "账号登录就可以了。\n\n如果忘记密码，请在登录页面点击「忘记密码」。"
        findViewById<Button>(R.id.bt_reLogin).setOnAvoidMultipleClickListener {
            try {
                // Wrapped so that a failure stopping the service is only printed and does not
                // block the re-login.
                stopService(Intent(this@SolutionAccountActivity1, StepCounterService::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            startActivity(Intent(this, PhoneLoginActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK removes the existing task, so Back cannot
                // return to screens of the signed-out session.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })
            // Runs after the login screen has been requested, not before.
            AccountUtils.logout()
        }
    }


    companion object {
        const val MEDIA = "media"
        const val USERNAME = "userName"

        @JvmStatic
        fun start(context: Context, selectBindType: SHARE_MEDIA, userName: String) {
            val intent = Intent(context, SolutionAccountActivity1::class.java)
            intent.putExtra(MEDIA, selectBindType)
            intent.putExtra(USERNAME, userName)
            context.startActivity(intent)
        }
    }
}
