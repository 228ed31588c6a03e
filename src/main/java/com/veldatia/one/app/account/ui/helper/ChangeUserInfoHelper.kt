/*
 * Checks an edited profile value, sends it through RecordApi when it passes, and replaces the
 * cached user with the returned profile. Empty, malformed or out-of-range input shows a toast and
 * stops there. Unchanged input reports success with no request. A reply that parses to a user
 * keeps the cached user_id, stores the user, posts UserIntEvent and notifies the listener. The
 * loading indicator opens before the request and closes in onFinish.
 */
package com.veldatia.one.app.account.ui.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.RegularUtils
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.helper.callback.IChangeUserInfoListener
import com.veldatia.one.datalayer.http.api.RecordApi
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.net.OkHttpCallback
import de.greenrobot.event.EventBus
import org.json.JSONObject

class ChangeUserInfoHelper(activity: Activity, private var mIChangeUserInfoListener: IChangeUserInfoListener?) : BaseHelper(activity) {

    override fun onDestroy() {
        super.onDestroy()
        mIChangeUserInfoListener = null
    }

    fun changeUserInfo(code: String?, content: String?, defaultContent: String?) {
        if (TextUtils.isEmpty(content)) {
            BHToastUtil.show(R.string.cannot_be_blank)
            return
        }
        // This runs before the format check, so an unchanged value skips validation.
        if (content == defaultContent) {
            mIChangeUserInfoListener?.changeSuccess()
            return
        }
        // The format check comes before the length checks, so its message wins when both would
        // fail.
        if ("user_name" == code && !RegularUtils.checkUserName(content)) {
            BHToastUtil.show(R.string.check_user_name)
            return
        }
        // Content is non-empty here. For user_name, "A" gives 1 and hits the minimum message, and
        // 26 characters exceed 25. Description allows up to 50, and other codes have no limit.
        val len = content?.length ?: 0
        if ("user_name" == code) {
            if (len < 2) {
                BHToastUtil.show(R.string.account_change_username_length_min)
                return
            } else if (len > 25) {
                BHToastUtil.show(R.string.twenty_five_words_limit)
                return
            }
        } else if ("description" == code) {
            if (len > 50) {
                BHToastUtil.show(R.string.fifty_words_limit)
                return
            }
        }
        showLoading()
        RecordApi.updateUsersChangeProfile(mActivity, code, content, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                val user = FastJsonUtils.fromJson(`object`.optJSONObject("profile"), User::class.java)
                if (user != null) {
                    // The cached id overrides whatever id the parsed profile carries.
                    user.user_id = UserRepository.getUser().user_id
                    UserRepository.setUser(user)
                    EventBus.getDefault().post(UserIntEvent())
                    // If profile is missing or does not parse, no success is reported and the
                    // screen stays open.
                    mIChangeUserInfoListener?.changeSuccess()
                }
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }

}
