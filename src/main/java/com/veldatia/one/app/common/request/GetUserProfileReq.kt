/*
 * Fetches the user profile from the status service, stores it through UserRepository, then feeds
 * it to customer service, analytics login and the listener. requestUserProfile makes the call and
 * hands the JSON to saveUserInfo, which parses, adjusts and persists the user, falling back to the
 * stored user when parsing throws or yields nothing.
 */
package com.veldatia.one.app.common.request

import android.content.Context
import android.text.TextUtils
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.http.client.BooheeClient
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.database.UserRepository
import com.veldatia.one.model.User
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.utils.HealthDataManager
import com.veldatia.one.utils.customer.CustomerServiceHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

class GetUserProfileReq : BaseHelper() {
    val userProfile: User
        get() = UserRepository.getUser()

    fun requestUserProfile(context: Context?, listener: IOnGetUserProfile?) {
        // A null context returns at once, so neither listener method is called.
        if (context == null) {
            return
        }
        BooheeClient.build("status").get("/api/v1/user_profile/detail", object : JsonCallback() {

            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                val user = saveUserInfo(`object`)
                if (user != null) {
                    CustomerServiceHelper.getInstance().initUserInfo(user)
                    // Analytics login is skipped for an empty or null user_id, but otherChannel
                    // still runs.
                    if (!TextUtils.isEmpty(user.user_id)) {
                        SensorsDataAPI.sharedInstance().login(user.user_id)
                    }
                    SensorsUtils.otherChannel()
                    listener?.onGetUserProfile(user)
                }
            }

            // Runs whether or not ok produced a user, so callers get a finish notice even without
            // onGetUserProfile.
            override fun onFinish() {
                super.onFinish()
                listener?.onGetUserProfileFinish()
            }

        }, context)
    }

    fun saveUserInfo(jsonObject: JSONObject): User? {
        var user: User?
        try {
            user = FastJsonUtils.fromJson(jsonObject.optJSONObject("user_profile"), User::class.java)
            if (user != null) {
                // Equal begin and target weights mark the target as -1; for example, 60 and 60
                // give a target_weight of -1.
                if (user!!.begin_weight == user!!.target_weight) {
                    user!!.target_weight = -1f
                }
                UserRepository.setUser(user!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            user = UserRepository.getUser()
        }

        // The fallback from the catch also triggers updateHealthData, but the fallback below does
        // not.
        if (user != null) {
            HealthDataManager.updateHealthData()
        }
        if (user == null) {
            user = UserRepository.getUser()
        }
        return user
    }
}
