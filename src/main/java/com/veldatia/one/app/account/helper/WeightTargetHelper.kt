/*
 * Keeps the user's weight goal as a display label and converts between that label and the codes
 * "keep", "muscle" and "loss" stored on UserProfile and User. setUserProfile turns the profile's
 * code into a label and hands it to the listener. setWeightTarget goes the other way and writes
 * the type and goal fields. Every write to user is null-safe, so user must be assigned first for
 * those changes to stick. onDestroy drops the listener.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.helper.callback.IHealthWeightTargetListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile

class WeightTargetHelper(activity: Activity, var listener: IHealthInformationListener?) : BaseHelper(activity), IHealthWeightTargetListener {
    var user: User? = null
    private var phase: String? = null
    private var userProfile: UserProfile? = null


    fun setUserProfile(userProfile: UserProfile?) {
        this.userProfile = userProfile
        // When mask state is 2, a prompt label is shown and the profile is left as it is.
        this.phase = if (UserRepository.getMaskState() == 2) {
            "请设置"
        } else {
            // An empty goal is written back as "keep" on both objects, with type 0 and a target
            // weight of -1.
            if (TextUtils.isEmpty(userProfile?.target_type_text)) {
                user?.type = 0
                userProfile?.target_type_text = "keep"
                user?.target_type_text = "keep"
                user?.target_weight = -1f
            }
            // An unknown code also shows the keep label, but the stored code is not changed.
            when (userProfile?.target_type_text) {
                "keep" -> "保持/塑形"
                "muscle" -> "增重/增肌"
                "loss" -> "减重"
                else -> "保持/塑形"
            }
        }
        listener?.getWeightTarget(phase)
    }

    val phaseType: String?
        get() = userProfile?.target_type_text

    /**
     * Keep sets type 0 and target weight -1. Muscle (1) and loss (-1) clear begin_weight and
     * begin_date. Any other label is treated like keep, but phase still stores the label as given.
     */
    override fun setWeightTarget(target: String?) {
        this.phase = target
        // last_weekend is reset on every call, including null, and a null target changes nothing
        // else.
        user?.last_weekend = 0
        when (target) {
            null -> {
            }
            "保持/塑形" -> {
                user?.type = 0
                userProfile?.target_type_text ="keep"
                user?.target_type_text ="keep"
                user?.target_weight = -1f
            }
            "增重/增肌" -> {
                user?.type = 1
                userProfile?.target_type_text ="muscle"
                user?.target_type_text ="muscle"
                user?.begin_weight =0f
                user?.begin_date=null
            }
            "减重" -> {
                user?.type = -1
                userProfile?.target_type_text ="loss"
                user?.target_type_text ="loss"
                user?.begin_weight =0f
                user?.begin_date=null
            }
            else -> {
                user?.type = 0
                userProfile?.target_type_text ="keep"
                user?.target_type_text ="keep"
                user?.target_weight = -1f
            }
        }
    }

    override fun getWeightManagerText(): String? {
        return phase
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
