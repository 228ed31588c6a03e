/*
 * Builds the profile request parameters for the pregnancy-preparation state from a held User. It
 * sends the same base fields as PregnantHelper, but with special_condition A and no due date,
 * pre-pregnancy weight or movement answer. The listener is kept only to be cleared in onDestroy.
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

class PreparePregnancyHelper(mActivity: Activity,
                             var listener: IHealthInformationListener?) :
        BaseHelper(mActivity) {

    var user: User? = null
    var userProfile: UserProfile? = null

    fun handleInfo() {

    }

    /**
     * Returns null until user is set; the token is read from UserRepository on each call.
     */
    fun getParams(): JsonParams? {
        return user?.let {
            val pa = JsonParams()
            pa.put("passport_token", UserRepository.getToken())
            pa.put("sex_type", it.sex_type)
            pa.put("birthday", it.birthday)
            pa.put("height", it.height.toString())
            pa.put("custom_latest_weight", NumberUtils.formatFloatWithOneDouble(it.latest_weight))
            val paMun = JsonParams()
            paMun.put("special_condition", "A")
            pa.put("special_answers", paMun)
            pa
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
