/*
 * Requests the user profile detail through StatusApi and parses its user_profile object into a
 * User. It stores that user's avatar URL in UserRepository and returns the User to the callback.
 * setHealthPlanPage is optional; without it, a null health_plan_page is passed along.
 */
package com.veldatia.one.app.account.net.request

import android.content.Context
import com.veldatia.core.http.JsonParams
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.net.BHNetwork
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import org.json.JSONObject

class UserProfileRequest : BHNetwork<User>() {
    private var health_plan_page: JsonParams? = null

    fun setHealthPlanPage(healthPlanPage: JsonParams): UserProfileRequest {
        this.health_plan_page = healthPlanPage
        return this
    }

    override fun request(context: Context?, callback: IResponseCallback<User>?) {
        // A null context sends no request, and the callback is never called.
        context?.let {
            StatusApi.getUserProfileDetail(
                    it, health_plan_page, object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    var user: User? = null
                    // Any exception while parsing or saving the avatar is swallowed. The callback
                    // still runs, with null if parsing failed, or with the parsed user if only
                    // setAvatarUrl threw.
                    try {
                        user = FastJsonUtils.fromJson(jsonObject.optJSONObject("user_profile"), User::class.java)
                        UserRepository.setAvatarUrl(user.avatar_url)
                    } catch (e: Exception) {
                    }
                    callback?.response(user)
                }
            })
        }
    }
}
