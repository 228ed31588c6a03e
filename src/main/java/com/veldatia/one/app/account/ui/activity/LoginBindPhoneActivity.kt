/*
 * Binds a phone number to an account right after login, using the user JSON and token passed in
 * through start(). initData parses the user, puts the token and user key into the shared request
 * configuration and wires up the click and input listeners. Getting a code checks the number,
 * starts a 60-second countdown on the code button and asks the server for an SMS code. Binding is
 * handed to the helper, which calls back bindSuccess or toBindPhoneActivity. The countdown runs on
 * delayed Handler messages, and pending ticks are removed when it stops or the activity is
 * destroyed.
 */
package com.veldatia.one.app.account.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.EditTextHelper
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.LoginBindPhoneHelper
import com.veldatia.one.app.account.helper.callback.ILoginBindPhone
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.model.city.CityBean
import com.veldatia.one.ui.base.BaseMVPActivity
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.net.OkHttpCallback
import kotlinx.android.synthetic.main.activity_login_bind_phone.*
import org.json.JSONObject

class LoginBindPhoneActivity : BaseMVPActivity<LoginBindPhoneHelper, ILoginBindPhone>(),
        ILoginBindPhone {

    companion object {
        const val TOKEN = "token"
        const val USER_INFO = "user_info"

        /**
         * The extra keys written here are the ones read back in initData and toBindPhoneActivity.
         */
        fun start(context: Context, userInfo: String, token: String) {
            val intent = Intent()
            intent.setClass(context, LoginBindPhoneActivity::class.java)
            intent.putExtra(USER_INFO, userInfo)
            intent.putExtra(TOKEN, token)
            context.startActivity(intent)
        }
    }

    private var user: User? = null

    override fun providerHelper(): LoginBindPhoneHelper? {
        return LoginBindPhoneHelper(this, this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mHelper?.apply {
            intent?.let {
                val userInfo = it.getStringExtra(USER_INFO)
                userInfo?.let {
                    user = FastJsonUtils.fromJson(it, User::class.java)
                    // Token and user key are set only when the user extra is present, so a missing
                    // user also leaves the token unset for later requests.
                    AppBuild.getConfigurator().withRequestToken(getIntent()?.getStringExtra(TOKEN))
                    AppBuild.getConfigurator().withRequestUserKey(user?.user_key)
                }
            }

            // the helper itself handles the area code click
            tv_area_code?.setOnAvoidMultipleClickListener(this)

            getAuthCodeBtn?.setOnAvoidMultipleClickListener {
                getCode()
            }

            btn_bind?.setOnAvoidMultipleClickListener {
                mHelper?.bindPhone(tv_area_code, account, passWord)
            }

            // The bind button's enabled state follows whatever flag the helper reports for these
            // two fields.
            EditTextHelper.Builder()
                    .addEditTexts(account, passWord)
                    .addOnInputListener(object : EditTextHelper.EditTextInputListener {
                        override fun onEditTextChange(enabled: Boolean) {
                            btn_bind?.isEnabled = enabled
                        }
                    })
                    .build()

        }
    }

    override fun getLayoutRes() = R.layout.activity_login_bind_phone

    /**
     * Called by the helper with the chosen city; a phoneCode of "44" shows as "+44".
     */
    override fun areaCode(city: CityBean) {
        tv_area_code?.text = "+%s".format(city.phoneCode)
    }

    /**
     * Passed unchanged to the verification request and never changed here, so it stays 0.
     */
    private var force = 0

    private fun getCode() {
        val phone = account.text.toString().trim()
        // If the number fails the helper's check, no timer starts and no request is sent.
        var check = mHelper?.checkPhone(account, tv_area_code)!!
        if (check) {
            // Once areaCode has run the label holds the "+" prefix, so "+44" and "123" give
            // "+44123".
            val phoneFull = "%s%s".format(tv_area_code.text.toString(), phone)
            // The button is disabled before the request goes out so it can't be tapped again
            // during the call; the fail callback re-enables it through stopTimer.
            runTimer()
            PassportApi.sendCellphoneVerification(phoneFull, force, 1, this,
                    object : OkHttpCallback() {
                        override fun ok(response: JSONObject?, isForceOk: Boolean) {
                            BHToastUtil.show("验证码获取成功，请稍后！")
                        }

                        override fun fail(message: String?) {
                            super.fail(message)
                            stopTimer()
                        }
                    })
        }
    }

    override fun toBindPhoneActivity() {
        val area_code = tv_area_code.text.toString()
        val phone = account.text.toString().trim()
        // Forwards the original user JSON, or an empty string if the extra is missing.
        val userInfo = intent?.getStringExtra(USER_INFO) ?: ""
        SelectAccountToPhoneActivity.start(this, area_code, phone, userInfo)
    }

    private var mNumber = 60

    private fun runTimer() {
        // Reset so a countdown started again after stopTimer runs the full 60 seconds.
        mNumber = 60
        setCaptchaBtnEnable(false)
        // Only the first tick is scheduled here; each later one is scheduled from refreshTimeView.
        mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000)
    }

    private fun stopTimer() {
        // Removing the pending tick stops the countdown from disabling the button again.
        mCheckHandler.removeMessages(updateTime)
        getAuthCodeBtn?.text = "获取验证码"
        getAuthCodeBtn?.isEnabled = true
    }

    @SuppressLint("SetTextI18n")
    private fun setCaptchaBtnEnable(enable: Boolean) {
        getAuthCodeBtn?.isEnabled = enable
        if (enable) {
            getAuthCodeBtn?.text = "获取验证码"
        } else {
            getAuthCodeBtn?.text = "${mNumber}秒"
        }
    }

    /**
     * Message code used both to schedule ticks and to remove them.
     */
    private val updateTime = 0x111
    private val mCheckHandler = Handler(Handler.Callback { msg ->
        mNumber--
        refreshTimeView()
        // Returning false lets the Handler's own handleMessage run as well.
        false
    })

    /**
     * Trace: starting at 60, the first tick makes 59, reschedules and shows "59秒". The sixtieth
     * tick reaches 0, stops the ticks and re-enables the button.
     */
    private fun refreshTimeView() {
        if (mNumber <= 0) {
            mCheckHandler.removeMessages(updateTime)
            setCaptchaBtnEnable(true)
        } else {
            mCheckHandler.sendEmptyMessageDelayed(updateTime, 1000)
            setCaptchaBtnEnable(false)
        }
    }

    override fun bindSuccess(response: JSONObject?) {
        // Stops any running countdown before the user data from the response is saved.
        stopTimer()
        BHToastUtil.show("绑定成功！")
        AccountUtils.saveUser(this, response)
        // 更新用户角色数据
        UserRepository.updateUserRoleData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the Handler does not touch the button after the activity is
        // destroyed.
        mCheckHandler.removeMessages(updateTime)
    }
}
