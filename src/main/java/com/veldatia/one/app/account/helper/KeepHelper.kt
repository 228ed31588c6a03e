/*
 * Builds the JSON request parameters for a user's profile and target-weight data. It works from a
 * User and an optional UserProfile, which the caller assigns to the public fields before calling
 * getParams. The only other data it reads are the session token from UserRepository and, in the
 * breastfeeding case, the values held on BreastfeedingHelper. The shown methods hold the listener
 * without calling it, and it is dropped on destroy.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity

import com.veldatia.core.http.JsonParams
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile
import com.belnofen.common_library.utils.NumberUtils

class KeepHelper(activity: Activity, var listener: IHealthInformationListener?)
    : BaseHelper(activity) {

    var user: User? = null
    var userProfile: UserProfile? = null

    fun handleInfo() {

    }

    fun getParams(): JsonParams? {
        // Without a user there is nothing to send, so the method returns null rather than a partly
        // filled params object, and callers must check for null.
        val user = this.user ?: return null

        val params = JsonParams()

        // With no userProfile the whole special_answers block is skipped, even when sex_type is
        // "2", so such requests carry only the common fields below.
        userProfile?.let { profile ->
            if (user.sex_type == "2") {
                // The breastfeeding branch needs both the profile's condition text and a true
                // showHealthTargetManager() result. If either fails, a sex_type "2" user with a
                // profile gets condition "D" instead.
                if (profile.special_condition_text == "breastfeeding" &&
                        user.showHealthTargetManager()) {

                    val specialJson = JsonParams()
                    specialJson.put("baby_birthday", user.baby_birthday)
                    specialJson.put("special_condition", "C")

                    params.put("breast_feeding_condition", user.breast_feeding_condition)
                    params.put("special_answers", specialJson)

                    params.put("before_pregnant_weight", NumberUtils.formatFloatWithOneDot(user.before_pregnant_weight))
                    // These two values are read from BreastfeedingHelper at call time, so whatever
                    // it holds at that moment is what gets sent.
                    params.put("pelvic_floor_muscle", BreastfeedingHelper.pelvicFloorMuscleArray)
                    params.put("diastasis_recti_abdominis", BreastfeedingHelper.rectusAbdominisValue)
                } else {
                    val specialJson = JsonParams()
                    specialJson.put("special_condition", "D")  //特殊人群不在处理情况的其他情况
                    params.put("special_answers", specialJson)
                }
            }
        }

        // The common fields are added after the special block for every non-null user, and height
        // is sent as its toString() text.
        params.put("passport_token", UserRepository.getToken())
        params.put("sex_type", user.sex_type)
        params.put("birthday", user.birthday)
        params.put("height", user.height.toString())
        params.put("custom_latest_weight", NumberUtils.formatFloatWithOneDouble(user.latest_weight))
        params.put("target_weight", NumberUtils.formatFloatWithOneDouble(user.target_weight))
        return params
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener after the base teardown leaves this helper with no reference to it
        // once destroyed.
        listener = null
    }
}
