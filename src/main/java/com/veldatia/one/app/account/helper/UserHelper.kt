/*
 * Chooses the body-goal label shown for the current user from their health profile, falling back
 * to "塑形" at every step. getPhase looks at the stored user's sex: 0 goes through the
 * special-condition check, and any other value goes straight to the goal-type mapping. Both
 * helpers return the default when any profile field along the way is null or holds an unlisted
 * value.
 */
package com.veldatia.one.app.account.helper

import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.account.HealthProfile

/**
 * 根据用户性别和健康档案获取身体目标文案，默认为塑形
 */
fun getPhase(healthProfile: HealthProfile?): String {

    var phase = "塑形"
      // With no stored user the default label is returned without reading the profile.
      val user = UserRepository.getUser()
    user?.let {
        phase = if (it.sex == 0) {
            getSpecialCondition(healthProfile)
        } else {
            getTargetType(healthProfile)
        }
    }
    return phase
}

private fun getSpecialCondition(healthProfile: HealthProfile?): String {
    var phase = "塑形"
    healthProfile?.data?.let {
        it.user_profile?.let { userProfile ->
            userProfile.special_condition_text?.let {
                // For the pregnancy-related conditions the goal is mapped the same way as in
                // getTargetType. "normal" delegates to it, and any other condition keeps the
                // default.
                when (it) {
                    //孕期
                    "pregnant", "pre_pragnant", "breastfeeding" -> {
                        // An unrecognised or null target_type_text leaves the default in place.
                        if ("muscle" == userProfile.target_type_text) {
                            phase = "增肌"
                        } else if (
                            "loss" == userProfile.target_type_text) {
                            phase = "减重"
                        } else if ("keep" == userProfile.target_type_text) {
                            phase = "塑形"
                        }
                    }
                    "normal" -> {
                        phase = getTargetType(healthProfile)
                    }
                }
            }

        }
    }
    return phase
}

/**
 * Maps "muscle" to "增肌", "loss" to "减重" and "keep" to "塑形". Any other value, or a null along the
 * profile chain, keeps "塑形".
 */
private fun getTargetType(healthProfile: HealthProfile?): String {
    var phase = "塑形"
    healthProfile?.data?.let {
        it.user_profile?.let {
            it.target_type_text?.let {
                when (it) {
                    "muscle" -> {
                        phase = "增肌"
                    }
                    "loss" -> {
                        phase = "减重"
                    }
                    "keep" -> {
                        phase = "塑形"
                    }
                }
            }

        }
    }
    return phase
}
