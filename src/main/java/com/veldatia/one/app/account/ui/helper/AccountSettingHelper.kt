/*
 * Loads the user's account state and pushes it to an IAccountSettingListener. onCreate fetches the
 * profile and the push switch one after the other. The cached user is always reread from
 * UserRepository, and it controls both the phone label and the extras sent to CheckPhoneActivity.
 * setRecommendGoodsPost sends a new switch value, reports the sent value on success or the reverse
 * value on failure, and wraps the request in a loading indicator. Callbacks reach the listener
 * only while it is set; onDestroy clears it.
 */
package com.veldatia.one.app.account.ui.helper

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity
import com.veldatia.one.app.account.ui.helper.callback.IAccountSettingListener
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.entity.HomeDietSchemeRequestEvent
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi

import de.greenrobot.event.EventBus

import org.json.JSONObject

class AccountSettingHelper(
    var listener: IAccountSettingListener?,
    activity: Activity,
) : BaseHelper(activity) {

    /**
     * This stays null until the profile callback or refreshUserView runs, and while it is null the
     * phone label and the verify navigation do nothing.
     */
    private var user: User? = null

    override fun onCreate() {
        super.onCreate()
        getUser()
        getRecommendGoodsPush()
    }

    private fun getUser() {
        AccountUtils.getUser(mActivity, object : AccountUtils.OnGetUserProfile {
            override fun onGetUserProfile(user: User?) {
                // The user handed to this callback is ignored, and the stored profile is read from
                // UserRepository.
                this@AccountSettingHelper.user = UserRepository.getUser()
                initAccountSetting()
            }

            override fun onGetUserProfileFinish() {}
        })
    }

    /**
     * The listener gets exactly one of three states: unfilled when cellphone is empty, verified
     * when cellphone_state is true, and unverified otherwise.
     */
    private fun initAccountSetting() {
        user?.let {
            if (TextUtils.isEmpty(it.cellphone)) {
                listener?.phoneNumberUnfilled("请填写")
            } else {
                if (it.cellphone_state) {
                    listener?.phoneNumberVerified(String.format("%s(已验证)", it.cellphone))
                } else {
                    listener?.phoneNumberUnverified(String.format("%s(未验证)", it.cellphone))
                }
            }
        }
    }

    /**
     * 获取个性化推送开关的状态
     */
    private fun getRecommendGoodsPush() {
        StatusApi.getPushSwitch(mActivity, object : OkHttpCallback() {
            override fun ok(obj: JSONObject?) {
                obj?.let {
                    // If the key is missing, the listener is not called, so the switch keeps
                    // whatever state it had.
                    if (it.has("recommend_goods")) {
                        listener?.recommendGoodsPostStatus(it.optBoolean("recommend_goods"))
                    }
                }
            }
        })
    }

    fun refreshUserView() {
        user = UserRepository.getUser()
        initAccountSetting()
    }

    /**
     * 跳转到[CheckPhoneActivity]
     */
    fun toPhoneVerifiedActivity() {
        user?.let {
            val intent = Intent(mActivity, CheckPhoneActivity::class.java)
            // The "KEY" extra is 123 for a verified phone and 124 otherwise.
            intent.putExtra("KEY", if (it.cellphone_state) 123 else 124)
            if (!TextUtils.isEmpty(it.cellphone)) {
                // The phone extra is only added when a number exists, and it uses the same status
                // suffix as the label.
                intent.putExtra("Phone", if (it.cellphone_state) it.cellphone + "(已验证)" else it.cellphone + "(未验证)")
            }
            mActivity?.startActivityForResult(intent, 0)
        }
    }

    /**
     * 修改推送开关
     */
    fun setRecommendGoodsPost(check: Boolean) {
        val requ = JsonParams()
        requ.put("recommend_goods", check)
        showLoading()
        StatusApi.setPushSwitch(mActivity, requ, object : OkHttpCallback() {
            override fun ok(obj: JSONObject?) {
                super.ok(obj)
                // On success the listener gets the value that was sent, and an event is posted on
                // the default EventBus.
                listener?.recommendGoodsPostStatus(check)
                EventBus.getDefault().post(HomeDietSchemeRequestEvent())
            }

            override fun fail(message: String?) {
                super.fail(message)
                BHToastUtil.show(message)
                // On failure the listener gets the reverse value, which rolls the switch back
                // after the toast.
                listener?.recommendGoodsPostStatus(!check)
            }

            override fun onFinish() {
                super.onFinish()
                // This runs after both success and failure, so the loading indicator shown above
                // is always dismissed.
                dismissLoading()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any network response still arriving finds a null listener and updates
        // nothing.
        listener = null
    }
}
