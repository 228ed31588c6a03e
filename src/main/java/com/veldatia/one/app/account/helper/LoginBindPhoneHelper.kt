/*
 * Drives the phone-binding screen. It lets the user pick an area code through CityPickerActivity,
 * validates the phone number and verification code, and submits both through PassportApi. Results
 * reach the screen only through the ILoginBindPhone listener: areaCode for a picked city and
 * bindSuccess for a successful verification. Loading indicators come from the BaseMVPHelper base.
 */
package com.veldatia.one.app.account.helper

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.activitystarter.ActivityResult
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.startForResult
import com.veldatia.one.R
import com.veldatia.one.app.account.helper.callback.ILoginBindPhone
import com.veldatia.one.app.account.ui.activity.CityPickerActivity
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.model.city.CityBean
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.OkHttpCallback

import io.reactivex.functions.Consumer

import org.json.JSONObject

class LoginBindPhoneHelper(val activity: AppCompatActivity, val listener: ILoginBindPhone)
    : BaseMVPHelper<ILoginBindPhone>(activity, listener), OnAvoidMultipleClickListener {

    override fun avoidMultipleClickListener(v: View) {
        // Only the area-code view is handled here, and clicks on any other id fall through with no
        // effect.
        when (v.id) {
            R.id.tv_area_code -> {
                getAreaCode()
            }
        }
    }

    private fun getAreaCode() {
        val intent = Intent(activity, CityPickerActivity::class.java)
        // The picker is started with request code 16, and the returned stream delivers the result
        // as an ActivityResult. addToOwner ties the subscription to the activity, and errors go to
        // HttpErrorConsumer.
        activity.startForResult(intent, 16)
                .subscribe(Consumer<ActivityResult> {
                    it?.let {
                        // A missing intent, a missing extra or an extra of another type gives null
                        // through the safe cast, and then the listener is not called.
                        val bean = it.intent?.getSerializableExtra("city") as? CityBean
                        if (bean != null) listener.areaCode(bean)
                    }
                }, HttpErrorConsumer())
                .addToOwner(activity)
    }

    fun checkPhone(accountEdit: EditText, tvAreaCode: TextView): Boolean {
        val cellphone = accountEdit.text.toString().trim()
        // The length rule applies only when the area-code text is exactly "+86". There an
        // 11-character number passes and a 10-character one shows the toast, while for any other
        // code only emptiness is checked below.
        if (tvAreaCode.text.toString() == "+86" && cellphone.length != 11) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        }
        if (TextUtils.isEmpty(cellphone)) {
            BHToastUtil.show("请输入正确的号码~~")
            return false
        }
        return true
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(tvAreaCode: TextView, accountEdit: EditText, passWordEdit: EditText) {
        // Validation runs first and returns early with a toast on a bad number or an empty code,
        // so showLoading is reached only for input that will be sent.
        val cellphone = accountEdit.text.toString().trim()
        if (!checkPhone(accountEdit, tvAreaCode)) return
        val code = passWordEdit.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show("请输入正确的验证码~~")
            return
        }
        showLoading()
        // The area-code text is prefixed directly, so "+86" and an 11-digit number become one
        // 14-character string.
        val phone = String.format("%s%s", tvAreaCode.text.toString(), cellphone)
        PassportApi.verifyCellphone(phone, code, 0,
                1, mContext, object : OkHttpCallback() {
            // Both failure overloads dismiss the loading indicator after the base handling.
            override fun fail(message: String?) {
                super.fail(message)
                dismissLoading()
            }

            override fun fail(message: String?, errorCode: Int) {
                super.fail(message, errorCode)
                dismissLoading()
            }

            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                // On success the raw JSON object, possibly null, is passed unchanged to
                // bindSuccess.
                listener.bindSuccess(jsonObject)
            }
        })
    }

}
