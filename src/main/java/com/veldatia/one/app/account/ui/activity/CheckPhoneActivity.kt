/*
 * Sends a code to an 11-digit phone number and then checks it, either to verify the stored number
 * or to change it. The "KEY" extra picks the title, and the "Phone" extra fills the current-number
 * line. When the server answers 107 to a send, the user may agree to continue; the force flag then
 * goes with the resent code and the verify call. A successful verify saves the number on the
 * stored user, posts events and returns RESULT_OK. A 60-second countdown blocks resending
 * meanwhile.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.event.UserBindSuccess
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.OkHttpCallback
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_check_phone.*
import org.json.JSONObject

/**
 * 手机号验证：给手机号发验证码并验证。
 *
 * Extras: "KEY" is [KEY_VERIFIED] when the stored phone is verified (the screen then changes it)
 * and [KEY_UNVERIFIED] otherwise; "Phone" is the stored number with its state, shown on top.
 */
@Route(path = "/account/check_phone")
class CheckPhoneActivity : BaseActivity() {

    /**
     * 1 once the user agreed to move a number that is bound to another account.
     */
    private var force = 0
    /**
     * The running countdown, or null when none is running.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_phone)
        // A missing "KEY" extra counts as unverified.
        val verified = intent.getIntExtra(EXTRA_KEY, KEY_UNVERIFIED) == KEY_VERIFIED
        title = if (verified) "更换手机号" else "验证手机号"
        val phone = intent.getStringExtra(EXTRA_PHONE)
        // The current-number line is hidden when the extra is missing or empty.
        if (TextUtils.isEmpty(phone)) {
            tv_current_phone.visibility = View.GONE
        } else {
            tv_current_phone.visibility = View.VISIBLE
            tv_current_phone.text = "当前手机号：$phone"
        }
        btn_get_code.setOnClickListener { sendCode() }
        btn_commit.setOnClickListener { verify() }
    }

    private fun inputPhone(): String? {
        val phone = et_phone.text.toString().trim()
        // Only exactly 11 digits pass: "1381234567" has 10 and is rejected with a toast and a null
        // result.
        if (phone.length != 11 || !TextUtils.isDigitsOnly(phone)) {
            BHToastUtil.show("请输入正确的手机号")
            return null
        }
        return phone
    }

    private fun sendCode() {
        val phone = inputPhone() ?: return
        // The countdown starts before the request, and a failure stops it so the user can send
        // again at once.
        startTimer()
        PassportApi.sendCellphoneVerification(phone, force, this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                BHToastUtil.show("验证码已发送")
            }

            // This overload of fail also receives the server's error code.
            override fun fail(error: String?, errorCode: Int) {
                stopTimer()
                // 107: the number is bound to another account
                if (errorCode == CODE_PHONE_BOUND) {
                    askForce()
                } else if (!TextUtils.isEmpty(error)) {
                    BHToastUtil.show(error)
                }
            }
        })
    }

    private fun askForce() {
        // No dialog is built once the screen is finishing.
        if (isFinishing) return
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此手机号已与其他账号绑定，是否继续？")
                .setPositiveButton("继续") { _, _ ->
                    force = 1
                    // The code is sent again with force set to 1. force stays 1 for later sends
                    // and for verify.
                    sendCode()
                }
                .setNegativeButton("取消", null)
                .show()
    }

    private fun verify() {
        val phone = inputPhone() ?: return
        val code = et_code.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show("请输入验证码")
            return
        }
        showLoading()
        PassportApi.verifyCellphone(phone, code, force, this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                BHToastUtil.show("验证成功")
                // The stored user is updated with the number and its verified state and saved
                // before the events are posted, so listeners read the new values.
                val user = UserRepository.getUser()
                user.cellphone = phone
                user.cellphone_state = true
                UserRepository.setUser(user)
                EventBus.getDefault().post(UserIntEvent())
                EventBus.getDefault().post(UserBindSuccess())
                // RESULT_OK tells the calling screen that the number was verified.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun fail(error: String?) {
                if (!TextUtils.isEmpty(error)) BHToastUtil.show(error)
            }

            override fun onFinish() {
                // The loading view shown before the request is dismissed here.
                dismissLoading()
            }
        })
    }

    private fun startTimer() {
        btn_get_code.isEnabled = false
        // Runs 60 seconds with a tick each second.
        timer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds come from integer division: 42,300 ms left shows 42.
                btn_get_code.text = "${millisUntilFinished / 1000}秒后获取"
            }

            override fun onFinish() {
                stopTimer()
            }
        }.start()
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
        // The button is enabled again with its first label, whether the countdown ran out or was
        // stopped.
        btn_get_code.isEnabled = true
        btn_get_code.text = "获取验证码"
    }

    override fun onDestroy() {
        // Cancelling stops ticks from touching the button after the screen is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_KEY = "KEY"
        const val EXTRA_PHONE = "Phone"
        const val KEY_VERIFIED = 123
        const val KEY_UNVERIFIED = 124
        private const val CODE_PHONE_BOUND = 107
    }
}
