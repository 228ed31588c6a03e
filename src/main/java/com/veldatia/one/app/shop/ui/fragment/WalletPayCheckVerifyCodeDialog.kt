/*
 * Asks the user for a verification code before a balance payment goes ahead, showing the amount
 * and the phone number that receives the code. The arguments carry the amount, the phone and the
 * last send time in seconds. If that send is under 60 seconds old, the resend button resumes its
 * countdown. Resending reports the current second to the callback, starts a 60-second countdown
 * that disables the button and requests a new code. Confirming hands the trimmed code to the
 * callback and dismisses; onDestroyView stops any running countdown.
 */
package com.veldatia.one.app.shop.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.binaryfork.spanny.Spanny
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.datalayer.OneRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.extensionfunc.io2main
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dialog_wallet_pay_check_verify_code.*
import java.util.concurrent.TimeUnit

/**
 * 点击余额支付，再次输入验证码
 */
class WalletPayCheckVerifyCodeDialog : BaseBottomDialogFragmentV2() {

    companion object {
        const val KEY_MONEY = "key_money"
        const val KEY_PHONE = "key_phone"
        const val KEY_SEND_VERIFY_CODE_TIME = "key_send_verify_code_time"

        /**
         *@param money 余额支付的金额
         *@param phone 接收验证码的手机号
         *@param sendVerifyCodeTime 上次发送验证码的时间，单位s，若没有发送过则传-1
         */
        fun getInstance(money: String, phone: String, sendVerifyCodeTime: Long, callback: Callback)
                = WalletPayCheckVerifyCodeDialog().apply {
            // The callback is set on the instance, not stored in the arguments bundle.
            this.callback = callback
            arguments = Bundle().apply {
                putString(KEY_MONEY, money)
                putString(KEY_PHONE, phone)
                putLong(KEY_SEND_VERIFY_CODE_TIME, sendVerifyCodeTime)
            }
        }
    }

    /**
     * Value is in seconds; it serves both as the length of a fresh countdown and as the window for
     * resuming an earlier one.
     */
    private val usefulLifeTime = 60L //发送验证码后的有效期
    /**
     * Non-null while a countdown runs; startTimer uses it to ignore a second start, and both
     * completion and stopTimer reset it to null.
     */
    private var timerDisposable: Disposable? = null

    var callback: Callback? = null

    interface Callback {
        /**
         *@param code 用户输入的验证码
         */
        fun onCallback(code: String)

        /**
         *@param time 发送验证码的时间
         */
        fun onSendVerifyCodeTime(time: Long)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_wallet_pay_check_verify_code, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val money = arguments.getString(KEY_MONEY, "--")
        val phone = arguments.getString(KEY_PHONE, "")
        val sendVerifyCodeTime = arguments.getLong(KEY_SEND_VERIFY_CODE_TIME, -1)
        dwpcvc_tv_pay_info.text = Spanny("使用余额支付")
                .append(" ¥$money", ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF6C65)), AbsoluteSizeSpan(28f.dp2px()))
        dwpcvc_tv_phone_num.text = phone
        //确定支付
        dwpcvc_bt_to_pay.setOnAvoidMultipleClickListener {
            // The trim drops leading and trailing spaces and control characters, so input made
            // only of whitespace counts as empty.
            val code = dwpcvc_et_verify_code.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(code)) {
                BHToastUtil.show("请输入验证码")
                return@setOnAvoidMultipleClickListener
            }
            callback?.onCallback(code)
            dismiss()
        }
        //重新发送验证码
        dwpcvc_bt_send_verify_code.setOnClickListener {
            // The time is sent in seconds so the caller can pass it back as sendVerifyCodeTime,
            // letting a reopened dialog resume the countdown.
            callback?.onSendVerifyCodeTime(System.currentTimeMillis() / 1000)
            getVerifyCode()
        }
        //当前时间戳
        val currentSecond = System.currentTimeMillis() / 1000
        //开始计时
        if (sendVerifyCodeTime != -1L
                && sendVerifyCodeTime + usefulLifeTime > currentSecond) {
            // Resumes with the seconds left. For example, a code sent at 1000 with the clock now
            // at 1025 gives 1000 + 60 > 1025, so the countdown starts at 35.
            startTimer(sendVerifyCodeTime + usefulLifeTime - currentSecond)
        }
    }

    override fun onDestroyView() {
        stopTimer()
        super.onDestroyView()
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode() {
        // The countdown starts before the request and runs whatever the request's outcome.
        startTimer(usefulLifeTime)
        val disposable = OneRepository.getOrderVerifyCode()
                .subscribe(Consumer {
                    // Only "available" and "fail" are handled specially; any other send_result is
                    // reported as a successful send.
                    when (it.send_result) {
                        "available" -> {
                            BHToastUtil.show("验证码还在有效期")
                        }
                        "fail" -> {
                            BHToastUtil.show(it.message)
                        }
                        else -> {
                            BHToastUtil.show("发送成功")
                        }
                    }
                }, HttpErrorConsumer {
                    BHToastUtil.show("发送失败")
                })
        (activity as? Activity)?.let { disposable.addTo(it) }
    }

    private fun startTimer(seconds: Long) {
        // If a countdown is already running, a new start is ignored rather than restarting it.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            return
        }
        //开始计时
        dwpcvc_bt_send_verify_code.isEnabled = false
        // interval emits 0, 1, 2… once a second, starting at once; take(seconds + 1) and the map
        // turn that into seconds…0. For example, seconds = 3 gives 3, 2, 1, 0 and then completes.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)//1中也需要加入
                .map {
                    seconds - it
                }
                .io2main()
                .subscribe(Consumer {
                    Helper.showLog(it.toString())
                    //刷新ui
                    if (activity != null) {
                        dwpcvc_bt_send_verify_code.text = "$it 秒"
                    }
                }, Consumer {
                    Helper.showLog(it.toString())
                }, Action {
                    if (activity != null) {
                        dwpcvc_bt_send_verify_code.isEnabled = true
                        dwpcvc_bt_send_verify_code.text = "获取验证码"
                    }
                    // Clearing the field on completion lets a later startTimer run.
                    timerDisposable = null
                })
    }

    private fun stopTimer() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            // Disposing does not run the completion Action, so the button is reset by hand below.
            timerDisposable!!.dispose()
        }
        timerDisposable = null
        if (activity == null) {
            return
        }
        dwpcvc_bt_send_verify_code.text = "获取验证码"
        dwpcvc_bt_send_verify_code.isEnabled = true
    }
}
