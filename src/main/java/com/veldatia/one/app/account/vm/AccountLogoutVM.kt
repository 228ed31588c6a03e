/*
 * Backs the account-cancellation screens: it sends an SMS code, checks the captcha and then logs
 * in by phone, logs in by password, checks recent orders and calls the unregister endpoint.
 * Results go out through the SingleLiveEvent fields the view observes. None of the methods shows a
 * loading indicator, yet every callback dismisses one, so callers are expected to show it before
 * calling. Rx subscriptions are handed to the passed activity through addTo.
 */
package com.veldatia.one.app.account.vm

import android.annotation.SuppressLint

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.one.app.account.entity.UnregisterAccountBody
import com.veldatia.one.app.account.entity.UnregisterAccountResp
import com.veldatia.one.app.account.net.AccountRepository
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.account.CancelCheckItem
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusRepository

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.json.JSONObject

class AccountLogoutVM : BHVM() {
    /**
     * This event carries the token from the SMS-code response; checkCellphoneCaptcha and
     * loginByPhone each take such a token as an argument.
     */
    val sendCodeTokenEvent: SingleLiveEvent<String> = SingleLiveEvent<String>()

    val unregisterAccountRespEvent: SingleLiveEvent<UnregisterAccountResp> = SingleLiveEvent<UnregisterAccountResp>()

    val userRecentOrderEvent: SingleLiveEvent<CancelCheckItem> = SingleLiveEvent<CancelCheckItem>()

    /**
     * Both loginByPhone and loginByPwd set this event, and only ever to true, so observers cannot
     * tell which login succeeded.
     */
    val loginSuccessEvent: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    fun getVerification(activity: BaseActivity, cellphone: String) {
        PassportApi.getVerification(cellphone, "sms", activity, object : OkHttpCallback() {
            override fun ok(resp: JSONObject) {
                super.ok(resp)
                activity.dismissLoading()
                // A response without a token key yields a single-space string rather than null.
                sendCodeTokenEvent.setValue(resp.optString("token", " "))
            }

            override fun onFinish() {
                // Dismissing again here covers outcomes that never reach ok.
                super.onFinish()
                activity.dismissLoading()
            }
        })
    }

    fun unregisterUser(activity: BaseActivity, body: UnregisterAccountBody) {
        // The token is read once, when the call is made and before subscribing.
        val token: String = UserRepository.getToken()
        val disposable: Disposable = AccountRepository.unregisterUser(token, body).subscribe(
            object : Consumer<UnregisterAccountResp> {
                override fun accept(resp: UnregisterAccountResp) {
                    activity.dismissLoading()
                    unregisterAccountRespEvent.setValue(resp)
                }
            }, HttpErrorConsumer {
                activity.dismissLoading()
                // On error only this toast appears, and unregisterAccountRespEvent is not set.
                BHToastUtil.show("注销失败，请联系客服")
            })
        // The disposable is handed to the activity rather than kept by the view model.
        disposable.addTo(activity)
    }

    @SuppressLint("CheckResult")
    fun checkUserRecentOrder(activity: BaseActivity) {
        val disposable: Disposable = StatusRepository.getCancelCheckItems().subscribe(
            object : Consumer<CancelCheckItem?> {
                override fun accept(item: CancelCheckItem?) {
                    activity.dismissLoading()
                    // The item can be null, so observers of userRecentOrderEvent must accept null.
                    userRecentOrderEvent.setValue(item)
                }
            }, HttpErrorConsumer {
                // A failed check emits nothing, which leaves observers without a result.
                activity.dismissLoading()
            }
        )
        disposable.addTo(activity)
    }

    fun checkCellphoneCaptcha(activity: BaseActivity, cellphoneNum: String?, code: String, sendCodeToken: String) {
        PassportApi.checkCellphoneCaptcha(activity, cellphoneNum, code, sendCodeToken, object : OkHttpCallback() {
            override fun ok(resp: JSONObject?) {
                super.ok(resp)
                activity.dismissLoading()
                // Success chains straight into loginByPhone with the same number, code and token,
                // so a valid captcha ends in loginSuccessEvent.
                loginByPhone(activity, cellphoneNum, code, sendCodeToken)
            }

            override fun onFinish() {
                super.onFinish()
                activity.dismissLoading()
            }
        })
    }

    fun loginByPhone(
        activity: BaseActivity,
        cellphoneNum: String?,
        code: String,
        token: String
    ) {
        PassportApi.postPhoneLogin(cellphoneNum, code, token, activity, object : OkHttpCallback() {
            override fun ok(resp: JSONObject?) {
                super.ok(resp)
                activity.dismissLoading()
                loginSuccessEvent.setValue(true)
            }

            override fun onFinish() {
                super.onFinish()
                activity.dismissLoading()
            }
        })
    }

    fun loginByPwd(
        activity: BaseActivity,
        account: String?,
        pwd: String
    ) {
        PassportApi.login(account, pwd, activity, object : OkHttpCallback() {
            override fun ok(resp: JSONObject) {
                super.ok(resp)
                activity.dismissLoading()
                // Only this password path logs; the phone login does not.
                Helper.showLog("PassportApi.login : ok")
                loginSuccessEvent.setValue(true)
            }

            override fun onFinish() {
                super.onFinish()
                activity.dismissLoading()
            }
        })
    }

}
