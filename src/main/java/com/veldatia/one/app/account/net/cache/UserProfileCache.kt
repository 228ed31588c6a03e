/*
 * Saves the user profile to UserRepository and refreshes customer service and analytics sign-in
 * from it; noCache answers from UserRepository unless isRequest fires within the five-minute
 * window.
 */
package com.veldatia.one.app.account.net.cache

import android.content.Context
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.veldatia.one.model.User
import com.belnofen.common_library.net.BHCache
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.isRequest
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class UserProfileCache : BHCache<User> {
    override fun setCache(context: Context?, response: User?) {
        var user = response
        if (user != null) {
            UserRepository.setUser(user)
        }
        // A null response falls back to the previously stored user, so the calls below run with
        // that one.
        if (user == null) {
            user = UserRepository.getUser()
        }
        CustomerServiceHelper.getInstance().initUserInfo(user);

        // Analytics login runs only when some user exists, while initUserInfo above is called
        // either way.
        if (user != null) {
            SensorsDataAPI.sharedInstance().login(user.user_id)
        }
    }

    override fun noCache(context: Context?, callback: IResponseCallback<User>?): Boolean {
        // 1000 * 60 * 5 = 300,000 ms; the key is the constant below, not an API path.
        if (isRequest(userProfileCache, 1000 * 60 * 5L)) {
            return true
        }
        // Once isRequest returns false this always returns false, passing the stored user even
        // when it is null.
        if (callback != null) callback.response(UserRepository.getUser())
        return false
    }

    companion object {

        const val userProfileCache = "UserProfileCache_Cache"
    }
}
