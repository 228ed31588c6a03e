/*
 * Tracks the user's health phase as a display label and keeps it in step with the condition code
 * stored on the UserProfile and the User. setUserProfile reads the profile code, fills a missing
 * one with "normal", derives the label and, when a user with sex 0 is set, reports the label to
 * the listener. setPhase works in the other direction: it takes a chosen label and writes the
 * matching codes back to both objects. The user should be set before setUserProfile, since the
 * user-side default and the listener report depend on it.
 */
package com.veldatia.one.app.account.helper

import android.app.Activity
import android.text.TextUtils

import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.helper.callback.IHealthPhaseListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.veldatia.one.model.User
import com.belnofen.common_library.model.account.UserProfile

/**
 * des:健康阶段模块帮助类
 */
class HealthPhaseHelper(activity: Activity, listener: IHealthInformationListener?)
    : BaseHelper(activity),
        IHealthPhaseListener {

    /**
     * This is the label, not the code. It stays null until a profile or setPhase supplies one, and
     * the listener is then shown "请设置" in its place.
     */
    private var phase: String? = null

    private var userProfile: UserProfile? = null

    var listener: IHealthInformationListener? = null

    var user: User? = null

    /**
     * 健康阶段类型
     */
    val phaseType: String?
        get() = if (userProfile != null) {
            // Returns the raw profile code, not the label. For example, after setPhase("备孕") this
            // gives "pre_pragnant".
            userProfile!!.special_condition_text
        } else {
            null
        }

    init {
        this.listener = listener
    }

    /**
     * 加载设置
     * @param userProfile
     */
    fun setUserProfile(userProfile: UserProfile?) {
        this.userProfile = userProfile
        // A null or empty code means no special phase. The label becomes "无" and both profile and
        // user get "normal", so the when below also lands on "无".
        if (userProfile != null && TextUtils.isEmpty(userProfile.special_condition_text)) {
            phase = "无"
            userProfile.special_condition_text = "normal"
            if (user != null) {
                user!!.special_condition_text = "normal"
            }
        }
        if (userProfile != null) {
            // A non-null code the when does not list, such as "normal", maps to "无". With a null
            // profile, phase keeps whatever value it had before.
            if (userProfile.special_condition_text != null) {
                val special_condition_text = userProfile.special_condition_text
                when (special_condition_text) {
                    "pre_pragnant" -> phase = "备孕"

                    "pregnant" -> phase = "怀孕"

                    "breastfeeding" -> phase = "哺乳"

                    else -> phase = "无"
                }
            }
        }
        // The listener hears the phase only when a user is set and its sex is 0. If no user is set
        // yet, nothing is reported.
        if (user != null && user!!.sex == 0) {
            if (listener != null) {
                listener!!.getPhase(phase ?: "请设置")
            }
        }
    }

    /**
     * 设置阶段
     * @param phase
     */
    override fun setPhase(phase: String?) {
        // The label is stored even when it is null, and then nothing else changes. Two phases
        // write different codes to each object: "备孕" gives "pre_pragnant" on the profile but
        // "attempt_pregnancy" on the user, and "怀孕" gives "pregnant" on the profile but
        // "pregnancy" on the user.
        this.phase = phase
        if (phase == null) {
            return
        }
        when (phase) {
            "无" -> {
                if (userProfile != null) {
                    userProfile!!.special_condition_text = "normal"
                }
                if (user != null) {
                    user!!.special_condition_text = "normal"
                }
            }
            "备孕" -> {
                if (userProfile != null) {
                    userProfile!!.special_condition_text = "pre_pragnant"
                }
                if (user != null) {
                    user!!.special_condition_text = "attempt_pregnancy"
                }
            }
            "怀孕" -> {
                if (userProfile != null) {
                    userProfile!!.special_condition_text = "pregnant"
                }
                if (user != null) {
                    user!!.special_condition_text = "pregnancy"
                }
            }
            "哺乳" -> {
                if (userProfile != null) {
                    userProfile!!.special_condition_text = "breastfeeding"
                }
                if (user != null) {
                    user!!.special_condition_text = "breastfeeding"
                }
                // Only the breastfeeding phase asks the listener to show or hide the health target
                // manager, using the user's own answer. This step is skipped when either the user
                // or the listener is missing.
                if (user == null || listener == null) {
                    return
                }
                listener!!.showHealthTargetManger(user!!.showHealthTargetManager())
            }
            else -> {
                // An unrecognised label resets both objects to "normal", the same as "无", but
                // phase keeps the unrecognised text.
                if (userProfile != null) {
                    userProfile!!.special_condition_text = "normal"
                }
                if (user != null) {
                    user!!.special_condition_text = "normal"
                }
            }
        }

    }

    override fun getPhaseText(): String? {
        return phase
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener stops any later setUserProfile or setPhase call from reporting to
        // it.
        listener = null
    }
}
