/*
 * Requests the user profile through RequestManager, pairing UserProfileRequest with
 * UserProfileCache, and turns any delivered response into a bare refreshFinish notice for the
 * caller.
 */
package com.veldatia.one.app.common.account

import android.app.Activity
import com.veldatia.one.app.account.net.cache.UserProfileCache
import com.veldatia.one.app.account.net.request.UserProfileRequest
import com.veldatia.one.app.common.account.callback.IAccountRefresh
import com.veldatia.one.app.common.net.RequestManager
import com.belnofen.common_library.net.IResponseCallback
import com.veldatia.one.model.User
import com.veldatia.one.ui.helper.BaseHelper

class AccountManager(activity: Activity) : BaseHelper(activity) {
    private var requestManager: RequestManager? = RequestManager(activity)


    /**
     * The User handed to the inner callback is ignored, so callers only learn that a response
     * arrived, even a null one; a null callback is allowed.
     */
    fun refreshUserProfileDetail(callback: IAccountRefresh?) {
        requestManager?.request(mActivity, UserProfileRequest(),
                UserProfileCache(), object : IResponseCallback<User> {
            override fun response(response: User?) {
                callback?.refreshFinish()
            }

        }, true)
    }

}
