/*
 * Finishes a login response. If the activity already has the agreement checked, login completes at
 * once. Otherwise the response's agreed_tos decides. When it is true, the agreement status is set
 * and login completes. When it is false, the status is cleared, the token and user key are stored,
 * and thirdLoginSuccess runs only from the privacy dialog's callback. onFinish always dismisses
 * the progress HUD.
 */
package com.veldatia.one.ui

import android.content.Context
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.JsonCallback
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.progresshud.ProgressHUD
import com.veldatia.one.model.User
import org.json.JSONObject

class PhoneLoginActivityJsonCallback(private val activity: PhoneLoginActivity,
                                     context: Context) : JsonCallback(context) {

    override fun ok(jsonObject: JSONObject) {
        super.ok(jsonObject)
        if (activity.isAgreementCheck) {
            activity.thirdLoginSuccess(jsonObject)
        } else {
            if (jsonObject.optBoolean("agreed_tos")) {
                activity.changeAgreeStatus(true)
                activity.thirdLoginSuccess(jsonObject)
            } else {
                activity.changeAgreeStatus(false)
                // User is nullable here, so a missing "user" object passes a null user key.
                val user = FastJsonUtils.fromJson(jsonObject.optJSONObject("user"), User::class.java)
                val token = jsonObject.optString("token")
                // The token and user key are configured before the dialog opens, whether or not
                // its callback later runs.
                AppBuild.getConfigurator().withRequestToken(token)
                AppBuild.getConfigurator().withRequestUserKey(user?.user_key)
                activity.showPrivacyDialogFragment {
                    activity.thirdLoginSuccess(jsonObject)
                }
            }
        }

    }

    override fun onFinish() {
        super.onFinish()
        ProgressHUD.dismiss()
    }
}
