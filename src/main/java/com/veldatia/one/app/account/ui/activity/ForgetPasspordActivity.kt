/*
 * Lets the user reset a forgotten password with an SMS code. sendCode checks the phone number,
 * locks the code button behind a 60-second countdown and requests the code; if the request fails
 * the countdown stops and the button unlocks. resetPassword checks the code and the password
 * length, submits both and closes the page on success. The `timer` field is shared by startTimer,
 * stopTimer and onDestroy.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.PassportApi
import com.belnofen.common_library.net.OkHttpCallback
import kotlinx.android.synthetic.main.activity_forget_password.*
import org.json.JSONObject

/**
 * 找回密码：给手机号发验证码，用验证码设置新密码。
 */
class ForgetPasspordActivity : BaseActivity() {

    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        title = "找回密码"
        btn_get_code.setOnClickListener { sendCode() }
        btn_commit.setOnClickListener { resetPassword() }
    }

    private fun sendCode() {
        val phone = et_phone.text.toString().trim()
        // Only an 11-character, all-digit number is accepted, after trimming spaces.
        if (phone.length != 11 || !TextUtils.isDigitsOnly(phone)) {
            BHToastUtil.show("请输入正确的手机号")
            return
        }
        // The countdown starts before the request, so the button stays locked while the request is
        // in flight. A failed send unlocks it through stopTimer.
        startTimer()
        PassportApi.forgetPasswordByPhone(phone, "sms", this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                BHToastUtil.show("验证码已发送")
            }

            override fun fail(error: String?) {
                stopTimer()
                // An empty error text shows no toast.
                if (!TextUtils.isEmpty(error)) BHToastUtil.show(error)
            }
        })
    }

    private fun resetPassword() {
        val code = et_code.text.toString().trim()
        val password = et_new_password.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show("请输入验证码!")
            return
        }
        // Length is counted after trimming and must be 6 to 32 inclusive. For example, "abc12"
        // with 5 characters is rejected, and 32 characters pass.
        if (password.length < 6 || password.length > 32) {
            BHToastUtil.show("密码必须为6-32位哦~")
            return
        }
        showLoading()
        // The phone number is not sent again; only the new password and the code are submitted.
        PassportApi.finishResetPassword(password, code, this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                BHToastUtil.show("已经成功重置密码,请登录")
                finish()
            }

            override fun fail(error: String?) {
                if (!TextUtils.isEmpty(error)) BHToastUtil.show(error)
            }

            override fun onFinish() {
                dismissLoading()
            }
        })
    }

    private fun startTimer() {
        btn_get_code.isEnabled = false
        // Counts down 60 seconds, firing onTick once a second.
        timer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division of the remaining milliseconds gives whole seconds; for example,
                // 59,500 ms shows "59秒后获取".
                btn_get_code.text = "${millisUntilFinished / 1000}秒后获取"
            }

            override fun onFinish() {
                stopTimer()
            }
        }.start()
    }

    private fun stopTimer() {
        // Dropping the reference after cancelling leaves onDestroy nothing to stop, and the button
        // gets its normal text and state back.
        timer?.cancel()
        timer = null
        btn_get_code.isEnabled = true
        btn_get_code.text = "获取验证码"
    }

    override fun onDestroy() {
        // Stops the countdown so its ticks no longer write to this page's button after the page is
        // gone.
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun comeOnBaby(context: Context) {
            context.startActivity(Intent(context, ForgetPasspordActivity::class.java))
        }
    }
}
