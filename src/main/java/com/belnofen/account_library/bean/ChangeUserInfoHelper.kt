/*
 * Validates one edited profile field, sends it through AccountRepository and, on a response with a
 * profile object, stores the merged user, posts UserIntEvent and notifies the listener. Checks run
 * in order: blank, unchanged, name format, then length limits; each failure shows a toast and
 * returns before any request. The listener is set to null in onDestroy, so callbacks arriving
 * afterwards no longer reach it.
 */
package com.belnofen.account_library.bean

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.RegularUtils
import com.belnofen.account_library.R
import com.belnofen.account_library.api.AccountRepository
import com.belnofen.account_library.bean.callback.IChangeUserInfoListener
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

    fun changeUserInfo(
        code: String?, content: String?, defaultContent: String?
    ) {
        if (TextUtils.isEmpty(content)) {
            BHToastUtil.show(R.string.account_text_cannot_be_blank)
            return
        }
        // Unchanged text is reported as success without sending a request.
        if (content == defaultContent) {
            mIChangeUserInfoListener?.changeSuccess()
            return
        }

        if ("user_name" == code && !RegularUtils.checkUserName(content)) {
            BHToastUtil.show(R.string.account_text_check_user_name)
            return
        }
        val length: Int = content?.length ?: 0
        // Length counts UTF-16 chars: a user_name of 1 char is rejected and 2 to 25 pass;
        // description allows up to 50; other codes have no limit.
        if ("user_name" == code ) {
            if (length < 2){
                BHToastUtil.show(R.string.account_text_change_username_length_min)
                return 
            }
            if (length > 25){
                BHToastUtil.show(R.string.account_text_twenty_five_words_limit)
                return
            }
        } else if ( "description" == code ) {
            if (length > 50){
                BHToastUtil.show(R.string.account_text_fifty_words_limit)
                return
            }
        }
        showLoading()
        AccountRepository.updateUsersChangeProfile(mActivity,
            code,
            content,
            object : OkHttpCallback() {

                override fun ok(json: JSONObject) {
                    super.ok(json)
                    val user = FastJsonUtils.fromJson(
                        json.optJSONObject("profile"),
                        User::class.java
                    )
                    // Keeps user_id and the cellphone fields from the stored user rather than the
                    // response, then replaces the stored user; a null parse skips the event and
                    // the listener.
                    user?.apply {
                        this.user_id = UserRepository.getUser().user_id
                        this.cellphone_state = UserRepository.getUser().cellphone_state
                        this.cellphone = UserRepository.getUser().cellphone
                        UserRepository.setUser(this)
                        EventBus.getDefault().post(UserIntEvent())
                        mIChangeUserInfoListener?.changeSuccess()
                    }
                }

                // Hides the loading shown before the request.
                override fun onFinish() {
                    super.onFinish()
                    dismissLoading()
                }
            })
    }
}
