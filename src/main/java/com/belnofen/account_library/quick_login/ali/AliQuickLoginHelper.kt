package com.belnofen.account_library.quick_login.ali

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import com.belnofen.account_library.quick_login.IQuickLoginListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import org.json.JSONObject

/**
 * One-click login through the carrier SDK. The environment check is reported through
 * checkInitAbnormal on the next main-thread turn, after the caller holds this helper; login()
 * opens the carrier page, whose answer becomes a token, a switch to another login, or nothing
 * when the user cancels.
 */
class AliQuickLoginHelper(private val activity: FragmentActivity, private var listener: IQuickLoginListener?) :
    LifecycleObserver {

    private val authHelper: PhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, object : TokenResultListener {
        override fun onTokenSuccess(result: String) {
            listener?.quickLoginSuccess(JSONObject(result).optString("token", null))
        }

        override fun onTokenFailed(result: String) {
            if (JSONObject(result).optString("code") == PhoneNumberAuthHelper.CODE_OTHER_WAY) {
                listener?.clickOtherLogin()
            }
        }
    })

    init {
        authHelper.setAuthSDKInfo(AUTH_SECRET)
        val abnormal = !authHelper.checkEnvAvailable()
        Handler(Looper.getMainLooper()).post { listener?.checkInitAbnormal(abnormal) }
    }

    fun login() {
        listener?.showQuickLoginActivity()
        authHelper.getLoginToken(activity, LOGIN_TIMEOUT_MS)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        authHelper.quitLoginPage()
        authHelper.setAuthListener(null)
        listener = null
    }

    companion object {
        private const val AUTH_SECRET = "YOUR_ALI_AUTH_SECRET"
        private const val LOGIN_TIMEOUT_MS = 5000
    }
}
